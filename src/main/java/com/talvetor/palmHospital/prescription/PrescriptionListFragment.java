/*
 * Lists the prescription records of one contact and opens a record's detail screen on tap. The
 * contact reaches the fragment through newInstance and is kept across recreation through the
 * saved-instance bundle. PrescriptionLoader reads mStub and contactId from this fragment to fetch
 * the records, and the base list fragment shows them through PrescriptionListAdapter.
 */
package com.talvetor.palmHospital.prescription;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.baseclass.BaseListFragment;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.PrescriptionRecordEntity;

import java.util.List;

public class PrescriptionListFragment extends BaseListFragment<PrescriptionRecordEntity>
{

    /**
     * Read by PrescriptionLoader on its background thread to call the server.
     */
    @Inject
    ServerApi mStub;

    private ContactEntity contact = null;
    /**
     * Passed by PrescriptionLoader to listPrescriptions, so it must match contact before any load
     * starts.
     */
    String contactId = "";


    /**
     * The contact must be non-null because its id is read at once. It is stored in fields rather
     * than in arguments, so it survives recreation only through onSaveInstanceState.
     */
    public static PrescriptionListFragment newInstance(ContactEntity contact) {
        PrescriptionListFragment fragment = new PrescriptionListFragment();
        fragment.contact = contact;
        fragment.contactId = contact.getId();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the contact stored under the same key as in onSaveInstanceState, then derives
        // contactId from it again.
        if (savedInstanceState != null) {
            contact = (ContactEntity) savedInstanceState
                    .getSerializable("KEY_CONTACT_ENTITY");
            contactId = contact.getId();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.global_bg);
        listView.setCacheColorHint(0);
        listView.setSelector(getResources().getDrawable(
                R.drawable.common_transparent_bg_selector));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
                                long id) {
        super.onListItemClick(listView, view, position, id);
        // The position indexes items directly, so the list must have no header rows that shift
        // positions.
        startActivity(PrescriptionInfoActivity.newIntent(getActivity(),
                contact, items.get(position)));
    }

    @Override
    protected String getEmptyText() {
        return getResources()
                .getString(R.string.prescription_no_record);
    }

    @Override
    protected BaseListAdapter<PrescriptionRecordEntity> createAdapter(
            List<PrescriptionRecordEntity> records) {
        return new PrescriptionListAdapter(getActivity(), records);
    }

    @Override
    public Loader<List<PrescriptionRecordEntity>> onCreateLoader(int id, Bundle args) {
        // Passing this fragment lets the loader read mStub and contactId when it runs.
        return new PrescriptionLoader(this, getActivity(), items);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_CONTACT_ENTITY", contact);
    }
}
