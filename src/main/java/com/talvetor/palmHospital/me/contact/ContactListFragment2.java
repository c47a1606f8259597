/*
 * Shows the user's contacts on top of the shared contact list fragment. After every load it
 * reports how many contacts exist and how many can still be added, and tells a
 * ContactCountListener whether the limit is reached. Clicking a contact row opens its edit screen.
 */
package com.talvetor.palmHospital.me.contact;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.personalCenter.BaseContactListFragment;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

public class ContactListFragment2 extends BaseContactListFragment {
    /**
     * Must be set through setListener before the first load finishes, because onLoadFinished calls
     * it in both branches with no null check.
     */
    private ContactCountListener listener;
    @Inject
    ServerApi mStub;

    @Override
    public void onLoadFinished(Loader<List<ContactEntity>> loader, List<ContactEntity> data) {
        super.onLoadFinished(loader, data);
        // Any count other than exactly 6 takes the available branch: 4 contacts shows 4 existing
        // and 2 remaining.
        int count = data.size();
        // At most 6 contacts can be added
        if (count == 6) {
            contactNumText.setText(getString(R.string.show_contact_num_str_noadd));
            this.listener.onContactsFull();
        } else {
            contactNumText.setText(getString(R.string.show_contact_num_str, data.size(),
                    (6 - count)));
            this.listener.onContactsAvailable();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);
        // Position 0 is the list header
        if (contacts.size() > position - 1) {
            if (position != 0) {
                // List position p maps to contact p - 1, so tapping position 3 opens
                // contacts.get(2).
                ContactEntity contact = contacts.get(position - 1);
                // Started on the hosting activity, so the result for request code 11 goes to the
                // activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(
                        UpdateContactActivity.createIntent(getActivity(), contact), 11);
            }
        }

    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.person_center_contact_hast_contect);
    }

    public void setListener(ContactCountListener listener) {
        this.listener = listener;
    }
}
