package com.talvetor.palmHospital.personalCenter;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palmHospital.me.contact.ContactListAdapter;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

/**
 * The contact list of the contact management screen: rows show age, default mark and the
 * masked phone and identity numbers instead of the verify state.
 */
public class BaseContactListFragment extends BaseListFragment {

    /**
     * The rows shown; the same list as items.
     */
    protected List<ContactEntity> contacts = items;

    /**
     * The header's text, the same view as countView.
     */
    protected TextView contactNumText;

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // Taken after super.configureList, which sets countView, so the alias is not null here.
        contactNumText = countView;
    }

    @Override
    protected BaseListAdapter<ContactEntity> createAdapter(List<ContactEntity> contactList) {
        // This is the me.contact ContactListAdapter, not the prescription one the base class uses,
        // which is why the rows differ.
        return new ContactListAdapter(getActivity(), contactList);
    }
}
