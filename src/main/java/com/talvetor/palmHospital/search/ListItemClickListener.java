/*
 * Forwards list item clicks to the owner, skipping position 0, where the header row sits.
 */
package com.talvetor.palmHospital.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final BaseListActivity owner;

    ListItemClickListener(BaseListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is the header view, so data rows start at 1; the handlers subtract one to
        // index items.
        if (position != 0) {
            owner.onItemClicked((ListView) parent, view, position, id);
        }
    }
}
