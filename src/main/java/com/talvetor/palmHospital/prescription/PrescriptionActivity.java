/*
 * Lists the user's contacts in ContactListFragment and, when one is tapped, replaces it in the
 * same container with PrescriptionListFragment for that contact. The replacement goes on the back
 * stack, so Back returns to the contact list. The activity is the fragment's item-click and count
 * listener. Those listeners are set on the fragment object, so they are set again after
 * recreation, when the fragment is found by its "contact" tag.
 */
package com.talvetor.palmHospital.prescription;

import android.os.Bundle;
import android.view.View;

import com.talvetor.common.baseclass.BaseFragmentActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.me.contact.ContactCountListener;
import com.talvetor.palmHospital.me.contact.ContactItemClickListener;
import com.talvetor.palmHospital.me.contact.ContactListFragment;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

/**
 * 我的处方：先选择就诊人，再显示该就诊人的处方记录（PrescriptionListFragment）；返回键回到就诊人列表。
 */
public class PrescriptionActivity extends BaseFragmentActivity implements View.OnClickListener,
        ContactItemClickListener<ContactEntity>, ContactCountListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_contact_activity_contact_choose);
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.prescription_title), "", null);

        ContactListFragment fragment;
        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            fragment = new ContactListFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, "contact")
                    .commit();
        } else {
            fragment = (ContactListFragment) getSupportFragmentManager()
                    .findFragmentByTag("contact");
        }
        // Set in both cases: a restored fragment has lost its listeners.
        if (fragment != null) {
            fragment.setContactHeader(this);
            fragment.setItemClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /*********************** ContactItemClickListener ***********************/

    @Override
    public void onItemClick(List<ContactEntity> contacts, int position) {
        // position indexes contacts as the fragment passed them; the new fragment gets no tag, so
        // a lookup by "contact" never finds it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,
                        PrescriptionListFragment.newInstance(contacts.get(position)))
                .addToBackStack(null)
                .commit();
    }

    /*********************** END ContactItemClickListener ***********************/

    /*********************** ContactCountListener ***********************/

    // Contacts are not added here, so the count needs no action.

    @Override
    public void onContactsFull() {
    }

    @Override
    public void onContactsAvailable() {
    }

    /*********************** END ContactCountListener ***********************/
}
