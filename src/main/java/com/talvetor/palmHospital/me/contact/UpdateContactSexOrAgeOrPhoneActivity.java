/*
 * Edits one field of a contact, chosen by the type extra. For sex it shows a radio group with the
 * text field hidden; for birthday or phone it uses the text field with its own input type and
 * length limit. save checks the input, writes it into the contact, sets RESULT_OK and sends
 * UpdateContactTask, whose callback depends on the type. When the account holder's own phone is
 * opened, a dialog that cannot be dismissed asks at once whether to go to the bind screen or
 * leave. reloadData fetches the contact with this activity as ContactCallback, and onContactLoaded
 * shows the fresh copy through showField.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 修改就诊人的一项信息：性别、年龄（出生日期）或手机号码，由 EXTRA_TYPE 决定。
 * 本人的手机号码即账号绑定的手机号，需到绑定手机界面修改。
 */
@ContentView(R.layout.update_contact_field_activity)
public class UpdateContactSexOrAgeOrPhoneActivity extends BaseActivity implements
        View.OnClickListener, ContactCallback {

    /**
     * These values travel in EXTRA_TYPE; any other value gets the phone title, shows no field and
     * makes save return without sending anything.
     */
    public static final int TYPE_SEX = 0;
    public static final int TYPE_AGE = 1;
    public static final int TYPE_PHONE = 2;

    static final String EXTRA_CONTACT = "UpdateContactSexOrAgeOrPhoneActivity.contact";
    static final String EXTRA_TYPE = "UpdateContactSexOrAgeOrPhoneActivity.type";

    /**
     * save writes the edited value into this object before sending it, and onContactLoaded
     * replaces it with the server's copy.
     */
    @InjectExtra(EXTRA_CONTACT)
    private ContactEntity contact;

    /**
     * One of the TYPE_* constants.
     */
    @InjectExtra(EXTRA_TYPE)
    private int type;

    @InjectView(R.id.field_label)
    private TextView labelText;

    @InjectView(R.id.field_content)
    private EditText contentEdit;

    @InjectView(R.id.field_sex)
    private RadioGroup sexGroup;

    /**
     * The contact's current phone number; OpenBoundPhoneListener passes it on to the bind screen.
     */
    String phone;

    public static Intent createIntent(Context context, ContactEntity contact, int type) {
        Intent intent = new Intent(context, UpdateContactSexOrAgeOrPhoneActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title follows type through getTitleText.
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getTitleText(), getString(R.string.actionbar_add_contact_next), null);
        // The field is filled before the dialog below opens, so the current value is on screen
        // behind it.
        showField();

        // Only the phone of a SELF contact goes through the bind screen; the phones of other
        // contacts are edited here.
        if (type == TYPE_PHONE && contact.getRelation() == ContactRelation.SELF) {
            showBoundPhoneDialog();
        }
    }

    /**
     * The default branch serves TYPE_PHONE and any unknown type alike.
     */
    private String getTitleText() {
        switch (type) {
            case TYPE_SEX:
                return "修改性别";
            case TYPE_AGE:
                return "修改出生日期";
            default:
                return "修改手机号码";
        }
    }

    /**
     * Shows the field of this screen's type with the contact's current value.
     */
    private void showField() {
        // Set on each showField call, whatever the type, so after a reload phone holds the
        // server's number.
        phone = contact.getMobile();
        switch (type) {
            case TYPE_SEX:
                labelText.setText("性　　别");
                contentEdit.setVisibility(View.GONE);
                sexGroup.setVisibility(View.VISIBLE);
                // A null or any other sex leaves no button checked, and save then refuses until
                // one is picked.
                if (contact.getSex() == Gender.MALE) {
                    sexGroup.check(R.id.field_sex_male);
                } else if (contact.getSex() == Gender.FEMALE) {
                    sexGroup.check(R.id.field_sex_female);
                }
                break;
            case TYPE_AGE:
                labelText.setText("出生日期");
                // The length limit of 10 fits exactly the hinted form: "1980-01-01" is ten
                // characters.
                contentEdit.setHint("例如：1980-01-01");
                contentEdit.setInputType(InputType.TYPE_CLASS_DATETIME
                        | InputType.TYPE_DATETIME_VARIATION_DATE);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                setContent(contact.getBirthday());
                break;
            case TYPE_PHONE:
                labelText.setText("手机号码");
                // LengthFilter(11) stops input after eleven characters; ValidateUtil.isPhoneNumber
                // still decides the format on save.
                contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setContent(phone);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the cursor after the value so typing continues at its end; a null value leaves the
     * field empty and sets no selection.
     */
    private void setContent(String value) {
        contentEdit.setText(value);
        if (value != null) {
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    /**
     * The account holder's own number is the account's bound phone: the dialog offers the bind
     * screen (OpenBoundPhoneListener) or closes this screen (CancelAndFinishListener).
     */
    private void showBoundPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(R.string.update_contact_self_phone);
        builder.setPositiveButton("去修改", new OpenBoundPhoneListener(this));
        builder.setNegativeButton("取消", new CancelAndFinishListener(this));
        // Back and outside taps cannot dismiss the dialog, so the user must pick one of its two
        // buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Trimmed so surrounding spaces do not fail the checks below; the sex branch does not use
        // it.
        String value = contentEdit.getText().toString().trim();
        switch (type) {
            case TYPE_SEX:
                // With nothing checked, getCheckedRadioButtonId gives -1, which matches neither
                // button and ends in the toast.
                if (sexGroup.getCheckedRadioButtonId() == R.id.field_sex_male) {
                    contact.setSex(Gender.MALE);
                } else if (sexGroup.getCheckedRadioButtonId() == R.id.field_sex_female) {
                    contact.setSex(Gender.FEMALE);
                } else {
                    ToastUtil.show(this, getString(R.string.person_center_gender_notnull));
                    return;
                }
                break;
            case TYPE_AGE:
                // matches needs the whole string to fit, and only the shape is checked: "1980-1-1"
                // fails, while "1980-13-45" passes.
                if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    ToastUtil.show(this, getString(R.string.update_contact_birthday_error));
                    return;
                }
                contact.setBirthday(value);
                break;
            case TYPE_PHONE:
                // A blank entry gets the not-null message before the format check, so the two
                // cases show different toasts.
                if (value.length() <= 0) {
                    ToastUtil.show(this, getString(R.string.person_center_phonenum_notnull));
                    return;
                } else if (!ValidateUtil.isPhoneNumber(value)) {
                    ToastUtil.show(this, getString(R.string.person_center_phonenum_format_error));
                    return;
                }
                contact.setMobile(value);
                break;
            default:
                // An unknown type returns before setResult, so nothing is sent and no result is
                // set.
                return;
        }
        // The caller reloads the contact when it gets RESULT_OK back.
        setResult(RESULT_OK);
        // A new phone closes the screen on success (PhoneModifyCallback); the other fields stay
        // and show the contact as the server now has it (UpdateContactRefreshCallback).
        ContactActionCallback callback;
        if (type == TYPE_PHONE) {
            callback = new PhoneModifyCallback(this);
        } else {
            callback = new UpdateContactRefreshCallback(this);
        }
        // The task sends the contact with the new value already written into it.
        new UpdateContactTask(this, contact, callback).execute();
    }

    /**
     * Loads the contact again from the server and shows it.
     */
    void reloadData() {
        // This activity is the callback, so the loaded contact arrives in onContactLoaded.
        new FetchContactTask(this, contact.getId(), this).execute();
    }

    /*********************** ContactCallback ***********************/

    @Override
    public void onContactLoaded(ContactEntity contactEntity) {
        // Replacing contact makes the next save start from the server's copy; showField sets the
        // views up again, phone included.
        contact = contactEntity;
        showField();
    }

    /**
     * A failed reload leaves the contact and the views as they were.
     */
    @Override
    public void onFailed(Exception error) {
    }

    /*********************** END ContactCallback ***********************/
}
