/*
 * Contact list fragment that forwards item taps to a listener and, after each load, shows how many
 * of six contact slots are used. It also tells a ContactCountListener whether more contacts can be
 * added. setContactHeader must be called before a load finishes, since onLoadFinished calls that
 * listener without a null check.
 */
package com.talvetor.palmHospital.me.contact;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.personalCenter.BaseListFragment;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

public class ContactListFragment extends BaseListFragment {

    private ContactCountListener contactHeader;
    private ContactItemClickListener<ContactEntity> itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Position 0 is skipped and the rest shift down by one, so row 0 is not an item; position
        // 3 maps to index 2. The size check keeps position−1 in range: with 2 items only positions
        // 1 and 2 pass.
        if (items.size() > (position - 1) && position != 0) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items, position - 1);
            }
        }
    }

    public void setItemClickListener(
            ContactItemClickListener<ContactEntity> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onLoadFinished(Loader<List<ContactEntity>> loader,
                               List<ContactEntity> data) {
        super.onLoadFinished(loader, data);
        // data must not be null here, or size throws.
        int count = data.size();
        // Six is the limit. At exactly six, the text has no add hint and the header hears
        // onContactsFull. Below six, the text shows the count and the slots left: 4 contacts gives
        // 4 and 2.
        if (count == 6) {
            countView.setText(getString(R.string.show_contact_num_str_noadd));
            contactHeader.onContactsFull();
        } else {
            countView.setText(getString(R.string.show_contact_num_str, count,
                    6 - count));
            contactHeader.onContactsAvailable();
        }
    }

    public void setContactHeader(ContactCountListener contactHeader) {
        this.contactHeader = contactHeader;
    }

}
