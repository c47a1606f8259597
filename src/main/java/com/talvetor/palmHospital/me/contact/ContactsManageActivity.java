/*
 * Contact management screen that hosts ContactListFragment2 under the tag contact, with an add
 * button in the action bar that hands the work to the fragment. The fragment reports through
 * ContactCountListener whether more contacts can be added, and the activity hides or shows the add
 * button to match. When a screen started for a result comes back with OK, the list reloads and
 * this activity also sets RESULT_OK for its own caller.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.talvetor.common.baseclass.BaseFragmentActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

public class ContactsManageActivity extends BaseFragmentActivity implements View.OnClickListener, ContactCountListener {

    private ContactListFragment2 fragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, ContactsManageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initContentView();
        this.initActionBar();

        this.initFragment(savedInstanceState);
    }

    private void initContentView() {
        // Reuses the choose-contact layout, which provides the container that the fragment is
        // placed in.
        this.setContentView(R.layout.personal_contact_activity_contact_choose);
    }

    private void initActionBar() {
        String title = this.getString(R.string.home_contacts_manage);
        String nextStepText = this.getString(R.string.add);
        Drawable homeDrawable = this.getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setup(this, this.getSupportActionBar(), homeDrawable, title, nextStepText, null);
    }

    /**
     * After recreation the fragment is found by its tag and given this activity as its listener
     * again.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fragment = new ContactListFragment2();
            fragment.setListener(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, "contact")
                    .commit();
        } else {
            fragment = (ContactListFragment2) getSupportFragmentManager().findFragmentByTag("contact");
            fragment.setListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Setting RESULT_OK here lets the screen that opened this one know that a screen started
        // from here finished with OK.
        if (resultCode == RESULT_OK) {
            fragment.refresh();
            this.setResult(RESULT_OK);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item finishes the screen and still passes the event on to the base class.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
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

    /*********************** ContactCountListener ***********************/

    @Override
    public void onContactsFull() {
        // INVISIBLE keeps the button's space in the bar, and onContactsAvailable makes it visible
        // again.
        getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onContactsAvailable() {
        getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).setVisibility(View.VISIBLE);
    }

    /*********************** END ContactCountListener ***********************/

}
