/*
 * Contact list fragment for the check report screen. It swaps in the prescription
 * ContactListAdapter to draw the contacts.
 */
package com.talvetor.palmHospital.reports;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palmHospital.me.contact.ContactListFragment;
import com.talvetor.palmHospital.prescription.ContactListAdapter;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

/**
 * 描述：  查看检查报告显示就诊人列表的对象
 */
public class CheckReportContactFragment extends ContactListFragment{

    /**
     * The fragment builds its list adapter here, so each contact row is drawn by
     * ContactListAdapter over the given list.
     */
    @Override
    protected BaseListAdapter<ContactEntity> createAdapter(
             List<ContactEntity> contactList) {
        return new ContactListAdapter(getActivity(),contactList);
    }

    /**
     * This options menu is deliberately left empty.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu,
            MenuInflater inflater) {
        
    }

}
