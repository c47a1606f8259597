package com.talvetor.palmHospital.personalCenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.baseclass.BaseListLoader;
import com.talvetor.common.util.ErrorMessageUtil;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.me.contact.AddContactActivity;
import com.talvetor.palmHospital.prescription.ContactListAdapter;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

/**
 * The user's contacts, loaded from the server, under a header row (list position 0) whose
 * countView subclasses fill once a load finishes. Each row shows the contact's verify state.
 */
public class BaseListFragment extends com.talvetor.common.baseclass.BaseListFragment<ContactEntity> {

    /**
     * Request code of the add-contact screen; its result goes to the hosting activity.
     */
    public static final int REQUEST_ADD_CONTACT = 10;

    @Inject
    private ServerApi mStub;

    /**
     * The header's text; null until the view is made.
     */
    protected TextView countView;

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // The header goes in before the adapter is set, and is not a clickable row.
        View header = LayoutInflater.from(activity).inflate(R.layout.contact_list_header,
                listView, false);
        countView = (TextView) header.findViewById(R.id.contact_count);
        listView.addHeaderView(header, null, false);
    }

    @Override
    protected BaseListAdapter<ContactEntity> createAdapter(List<ContactEntity> contactList) {
        // This is the prescription package's ContactListAdapter; BaseContactListFragment swaps in
        // the me.contact one.
        return new ContactListAdapter(getActivity(), contactList);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.person_center_contact_hast_contect);
    }

    @Override
    public Loader<List<ContactEntity>> onCreateLoader(int id, Bundle args) {
        // The rows shown so far are handed over so a failed load can return them instead of
        // nothing.
        return new ContactListLoader(getActivity(), mStub, items);
    }

    @Override
    public void onLoadFinished(Loader<List<ContactEntity>> loader, List<ContactEntity> data) {
        // A failed load still brings the rows shown so far (ContactListLoader), so the count
        // stays right; the failure is told here.
        Exception e = ((BaseListLoader<?>) loader).getException();
        if (e != null) {
            // The toast comes first, then super still delivers the rows, so a failure does not
            // empty the list.
            ToastUtil.show(getActivity(), ErrorMessageUtil.getErrorMessage(e));
        }
        super.onLoadFinished(loader, data);
    }

    /**
     * Opens the add-contact screen; the hosting activity refreshes this list when it returns
     * RESULT_OK.
     */
    public void addContact() {
        // Started from the activity, not the fragment, so the result arrives in the activity's
        // onActivityResult.
        getActivity().startActivityForResult(
                AddContactActivity.createIntent(getActivity()), REQUEST_ADD_CONTACT);
    }

    /**
     * Loads the contacts again. The list has one page, so loading "more" loads it anew.
     */
    public void refresh() {
        onLoadMore();
    }
}
