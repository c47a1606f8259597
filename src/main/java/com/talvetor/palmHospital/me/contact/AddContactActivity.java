/*
 * Screen for entering a new patient contact: name, ID card number, phone, a gender picked from a
 * dialog, and a toggle that makes the contact the default. Clicks on the submit button and on the
 * action bar's next-step id both run attemptSave(). It copies the fields into contactEntity,
 * checks them in a fixed order and stops at the first failure with a toast. A confirmation dialog
 * appears only when every check passes, and its listeners are built with this activity.
 * saveContact() starts AddContactTask with an AddContactSuccessCallback.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.view.PickerDialog;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 新增就诊人界面
 */
@ContentView(R.layout.add_contact_activity)
public class AddContactActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.name)
    private EditText nameEdit;

    @InjectView(R.id.cardNo)
    private EditText cardNoEdit;

    @InjectView(R.id.phone)
    private EditText phoneEdit;

    @InjectView(R.id.sex_layout)
    private View sexLayout;

    @InjectView(R.id.sex)
    EditText sexEdit;

    /**
     * Stays null until a gender is chosen, and validateInput rejects the form while it is null;
     * like sexEdit it is package-private, so classes in this package can reach it.
     */
    Gender gender;

    @InjectView(R.id.add_contact_btnLayout)
    private Button submitButton;

    private ContactEntity contactEntity;

    /**
     * Kept in step with the checkmark icon: toggleDefaultContact flips both together, and
     * validateInput turns the flag into 1 or 0.
     */
    private boolean isDefaultContact = false; // 默认不设为默认就诊人
    @InjectView(R.id.moren_contact_layout)
    private View defaultContactLayout;

    @InjectView(R.id.moren_contact_select_iv)
    private ImageView defaultContactSelectIcon;

    public static Intent createIntent(Context context) {
        return new Intent(context, AddContactActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // Sets the icon from the flag's starting value, so the icon and the flag agree before any
        // click.
        if (isDefaultContact) {
            defaultContactSelectIcon.setImageResource(R.drawable.moren_contact_selector);
        } else {
            defaultContactSelectIcon.setImageResource(R.drawable.moren_contact_no_selector);
        }
        initViews();
    }

    private void initActionBar() {
        ActionBar actionBar = super.getSupportActionBar();
        ActionBarHelper.setup(this, actionBar,
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.actionbar_add_contact),
                getString(R.string.actionbar_add_contact_next),
                null);
        // The helper's next-step button is hidden, so the form's own submit button is the visible
        // way to save.
        View nextStepButton = actionBar.getCustomView().findViewById(R.id.actionbar_next_step);
        nextStepButton.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        // One entity per activity instance; each validateInput call writes the fields it sets
        // again, so values from an earlier failed attempt are replaced.
        contactEntity = new ContactEntity();

        sexLayout.setOnClickListener(this);
        sexEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        defaultContactLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // actionbar_home_btn and actionbar_next_step come from the action bar's custom view
            // and are handled here next to the form's own views.
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                attemptSave();
                break;
            case R.id.sex:
                showGenderDialog();
                break;
            case R.id.sex_layout:
                showGenderDialog();
                break;
            case R.id.moren_contact_layout:
                toggleDefaultContact();
                break;
            case R.id.add_contact_btnLayout:
                attemptSave();
                break;
            default:
                break;
        }
    }

    private void toggleDefaultContact() {
        isDefaultContact = !isDefaultContact;

        if (isDefaultContact) {
            defaultContactSelectIcon.setImageResource(R.drawable.moren_contact_selector);
        } else {
            defaultContactSelectIcon.setImageResource(R.drawable.moren_contact_no_selector);
        }
    }

    private void showSaveConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "\u5c31\u8bca\u4eba\u4fe1\u606f\u4e00\u7ecf\u586b\u5199\uff0c\u59d3\u540d\u548c\u8eab\u4efd\u8bc1\u53f7\u7801\u65e0\u6cd5\u4fee\u6539\uff0c\u5220\u9664\u64cd\u4f5c\u4e5f\u662f\u6709\u6570\u91cf\u9650\u5236\u7684\uff0c\u8bf7\u786e\u8ba4\u586b\u5199\u662f\u5426\u6b63\u786e.";
        builder.setMessage(message);
        builder.setTitle("\u63d0\u793a");
        builder.setPositiveButton("\u786e\u8ba4\u4fdd\u5b58", new AddContactConfirmListener(this));
        builder.setNegativeButton("\u8fd4\u56de\u4fee\u6539", new AddContactDismissListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a two-item list, male first and female second, and passes the same array and the
     * picker dialog to the item click listener.
     */
    private void showGenderDialog() {
        String[] genderStrings = {Gender.MALE.getDisplayName(this),
                Gender.FEMALE.getDisplayName(this)};
        StringArrayAdapter adapter = new StringArrayAdapter(this,
                this,
                true,
                genderStrings);

        final PickerDialog picker = new PickerDialog(this, adapter);
        ListView genderList = picker.getListView();
        genderList.setOnItemClickListener(new GenderSelectListener(this, genderStrings, picker));

    }


    /**
     * The confirmation dialog appears only after validateInput returns true.
     */
    private void attemptSave() {
        if (validateInput()) {
            showSaveConfirmDialog();
        }
    }

    /**
     * Fills the contact entity from the input fields and validates it
     */
    private boolean validateInput() {
        boolean isSuccess = false;

        // Text is trimmed, so input made only of spaces counts as empty in the checks below.
        contactEntity.setName(nameEdit.getText().toString().trim());
        contactEntity.setMobile(phoneEdit.getText().toString().trim());
        contactEntity.setCardNo(cardNoEdit.getText().toString().trim());
        contactEntity.setSex(gender);
        // Every contact added from this screen is given the FAMILY relation.
        contactEntity.setRelation(ContactRelation.FAMILY);
        if (isDefaultContact) {
            contactEntity.setIsDefault(1);
        } else {
            contactEntity.setIsDefault(0);
        }

        // The order is: name empty, name format, card empty, card format, phone empty, phone
        // format, gender missing; only the first failure shows a toast. For example, an empty name
        // together with a blank phone shows only the name message.
        if (contactEntity.getName().length() <= 0) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_name_nunull));
        } else if (!ValidateUtil.isChineseName(contactEntity
                .getName())) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_name_chinese));
        } else if (contactEntity.getCardNo()
                .length() <= 0) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_cardid_notnull));
        } else if (!ValidateUtil.isIdCard(contactEntity.getCardNo())) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_cardid_format_error));
        } else if (contactEntity.getMobile()
                .length() <= 0) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_phonenum_notnull));
        } else if (!ValidateUtil.isPhoneNumber(contactEntity.getMobile())) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_phonenum_format_error));
        } else if (contactEntity
                .getSex() == null) {
            ToastUtil.show(this, getResources().getString(R.string.person_center_gender_notnull));
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Package-private and final so classes in this package can start the save; the task receives
     * contactEntity as the last validateInput call filled it.
     */
    final void saveContact() {
        new AddContactTask(this, contactEntity, new AddContactSuccessCallback(this)).execute();
    }

    /**
     * Gives classes in this package this screen as a plain Activity.
     */
    final Activity getHostActivity() {
        return this;
    }

}
