/*
 * Shows the contact list in a ContactListFragment and returns the tapped contact to the calling
 * screen as its result. The activity listens to the fragment for item taps and for whether more
 * contacts can be added, and it hides or shows the action bar's add button to match. The add
 * button itself hands the work to the fragment. When a screen started for a result comes back with
 * OK, the fragment reloads.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talvetor.common.baseclass.BaseFragmentActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.IntentBuilder;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.personalCenter.ContactVerifyPhoneActivity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ShiftTable;

import java.util.List;

import roboguice.inject.InjectExtra;

public class ChooseContactActivity extends BaseFragmentActivity implements View.OnClickListener,
        ContactItemClickListener<ContactEntity>, ContactCountListener {

    private ContactListFragment fragment;

    /**
     * This extra is required by the injection, so an intent without it fails on launch.
     * createIntent puts true: the order screen chooses its patient here.
     */
    @InjectExtra("com.talvetor.palm.generalhospital.extra.IS_CHOOSE_PATIENT")
    private boolean isChoosePatient;

    /**
     * Puts the shift table and the transfusion and on-duty flags through IntentBuilder, then sets
     * the choose-patient extra to true so the required injected field is present.
     */
    public static Intent createIntent(Activity activity, ShiftTable shiftTable, boolean isTransfusion, boolean isOnDuty) {
        IntentBuilder builder = new IntentBuilder(activity, ChooseContactActivity.class)
                .putShiftTable(shiftTable)
                .putTransfusion(isTransfusion)
                .putOnDuty(isOnDuty);

        Intent intent = builder.build();
        intent.putExtra("com.talvetor.palm.generalhospital.extra.IS_CHOOSE_PATIENT", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initContentView();
        this.initActionBar();

        this.initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On first creation a new fragment is added under the tag contact. After recreation the
        // framework has already restored it, so it is found by that tag and no second copy is
        // added. In both cases the header and item listeners are attached to the fragment instance
        // now in use.
        if (savedInstanceState == null) {
            fragment = this.createFragment();
            fragment.setContactHeader(this);
            FragmentManager manager = this.getSupportFragmentManager();
            manager
                    .beginTransaction()
                    .replace(R.id.container, fragment, "contact")
                    .commit();
        } else {
            fragment = (ContactListFragment) getSupportFragmentManager().findFragmentByTag("contact");
            fragment.setContactHeader(this);
        }

        fragment.setItemClickListener(this);
    }

    /**
     * Protected so a subclass can supply a different ContactListFragment.
     */
    protected ContactListFragment createFragment() {
        return new ContactListFragment();
    }

    private void initContentView() {
        this.setContentView(R.layout.personal_contact_activity_contact_choose);
    }

    protected void initActionBar() {
        String title = this.getString(R.string.choose_contact_title);
        String nextStepText = this.getString(R.string.add);
        Drawable homeDrawable = this.getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setup(this, this.getSupportActionBar(), homeDrawable, title, nextStepText, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                fragment.addContact();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result reloads the list, whatever the request code, including the code 1 that
        // startVerifyPhone uses.
        if (resultCode == RESULT_OK) {
            fragment.refresh();
        }
    }

    /*********************** ContactItemClickListener ***********************/

    @Override
    public void onItemClick(List<ContactEntity> contacts, int position) {
        // In choose-patient mode the result also carries the contact's mobile number as its own
        // phone extra; otherwise only the contact is returned. Both paths end with RESULT_OK, and
        // position must be a valid index into contacts.
        if (isChoosePatient) {
            ContactEntity contact = contacts.get(position);
            setResult(Activity.RESULT_OK, new IntentBuilder()
                    .putContact(contact)
                    .putPhoneNumber(contact.getMobile())
                    .build());
            finish();
        } else {
            setResult(Activity.RESULT_OK, new IntentBuilder()
                    .putContact(contacts.get(position))
                    .build());
            finish();
        }

    }

    /*********************** END ContactItemClickListener ***********************/

    /*********************** Action handler ***********************/

    protected void startVerifyPhone(ContactEntity contactEntity) {

        // A null contact does nothing; otherwise the verification screen starts with request code
        // 1, and an OK result from it refreshes the list through onActivityResult.
        if (contactEntity != null) {
            Intent intent = ContactVerifyPhoneActivity.createIntent(this, contactEntity);
            this.startActivityForResult(intent, 1);
        }
    }

    /*********************** END Action handler ***********************/

    /*********************** ContactCountListener ***********************/

    @Override
    public void onContactsFull() {
        // INVISIBLE keeps the button's space in the bar, and onContactsAvailable shows it again.
        getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onContactsAvailable() {
        getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).setVisibility(View.VISIBLE);
    }

    /*********************** END ContactCountListener ***********************/

}
