package com.talvetor.palmHospital.me.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.task.GetClinicCardTask;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 修改就诊人界面：姓名和身份证号码只显示不可修改，手机号码和性别可修改后保存，出生日期在
 * UpdateContactSexOrAgeOrPhoneActivity 中修改；也可删除该就诊人，或查看其就诊卡。
 */
@ContentView(R.layout.update_contact_activity)
public class UpdateContactActivity extends BaseActivity implements View.OnClickListener {

    static final String EXTRA_CONTACT = "UpdateContactActivity.contact";

    /**
     * Shown at once from the extra, then replaced by the server's copy when FetchContactTask
     * returns (ContactLoadedCallback).
     */
    @InjectExtra(EXTRA_CONTACT)
    ContactEntity contactEntity;

    @InjectView(R.id.contact_name)
    private TextView nameText;

    @InjectView(R.id.contact_card_no)
    private TextView cardNoText;

    @InjectView(R.id.contact_relation)
    private TextView relationText;

    @InjectView(R.id.contact_age)
    private TextView ageText;

    @InjectView(R.id.contact_phone)
    private EditText phoneEdit;

    @InjectView(R.id.contact_sex)
    private RadioGroup sexGroup;

    @InjectView(R.id.age_layout)
    private View ageLayout;

    @InjectView(R.id.clinic_layout)
    private View clinicLayout;

    @InjectView(R.id.update_contact_submit)
    Button submitButton;

    @InjectView(R.id.update_contact_delete)
    private Button deleteButton;

    public static Intent createIntent(Context context, ContactEntity contact) {
        Intent intent = new Intent(context, UpdateContactActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.actionbar_update_contact), "", null);

        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        clinicLayout.setOnClickListener(this);

        updateViews();
        loadContact();
    }

    private void loadContact() {
        new FetchContactTask(this, contactEntity.getId(),
                new ContactLoadedCallback(this)).execute();
    }

    /**
     * Shows contactEntity; called again after each load.
     */
    void updateViews() {
        nameText.setText(contactEntity.getName());
        cardNoText.setText(contactEntity.getCardNo());
        if (contactEntity.getRelation() != null) {
            relationText.setText(contactEntity.getRelation().getDisplayName());
        }
        ageText.setText(getString(R.string.contact_age, contactEntity.getAge()));
        phoneEdit.setText(contactEntity.getMobile());
        if (contactEntity.getSex() == Gender.MALE) {
            sexGroup.check(R.id.contact_sex_male);
        } else if (contactEntity.getSex() == Gender.FEMALE) {
            sexGroup.check(R.id.contact_sex_female);
        } else {
            sexGroup.clearCheck();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.update_contact_submit:
                attemptSave();
                break;
            case R.id.update_contact_delete:
                showDeleteDialog();
                break;
            case R.id.age_layout:
                // 12: request code of the birthday screen
                startActivityForResult(UpdateContactSexOrAgeOrPhoneActivity.createIntent(this,
                        contactEntity, UpdateContactSexOrAgeOrPhoneActivity.TYPE_AGE), 12);
                break;
            case R.id.clinic_layout:
                loadClinicCards();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A changed birthday changes the age shown here and in the list behind.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadContact();
        }
    }

    private void attemptSave() {
        String phone = phoneEdit.getText().toString().trim();
        Gender gender = null;
        if (sexGroup.getCheckedRadioButtonId() == R.id.contact_sex_male) {
            gender = Gender.MALE;
        } else if (sexGroup.getCheckedRadioButtonId() == R.id.contact_sex_female) {
            gender = Gender.FEMALE;
        }

        if (phone.length() <= 0) {
            ToastUtil.show(this, getString(R.string.person_center_phonenum_notnull));
        } else if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtil.show(this, getString(R.string.person_center_phonenum_format_error));
        } else if (gender == null) {
            ToastUtil.show(this, getString(R.string.person_center_gender_notnull));
        } else {
            contactEntity.setMobile(phone);
            contactEntity.setSex(gender);
            // The list behind this screen reloads when it gets RESULT_OK back.
            setResult(RESULT_OK);
            new UpdateContactTask(this, contactEntity,
                    new UpdateContactLoadingCallback(this)).execute();
        }
    }

    /**
     * Deleting happens only through the dialog's positive button (UpdateContactConfirmListener).
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(getString(R.string.update_contact_delete_confirm, contactEntity.getName()));
        builder.setPositiveButton("确定", new UpdateContactConfirmListener(this));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * Submits the confirmed deletion; UpdateContactResultCallback returns RESULT_OK and closes the
     * screen once it succeeds.
     */
    void submit() {
        new DeleteContactTask(this, contactEntity,
                new UpdateContactResultCallback(this)).execute();
    }

    private void loadClinicCards() {
        new GetClinicCardTask(this, null, Long.parseLong(contactEntity.getId()),
                new ContactClinicCardsCallback(this)).execute();
    }

    /**
     * A null list opens the card screen in its load-failed state, from which it can retry.
     */
    void showClinicCards(List<JiuZhenKaEntity> cards) {
        ArrayList<JiuZhenKaEntity> cardList = null;
        if (cards != null) {
            cardList = new ArrayList<JiuZhenKaEntity>(cards);
        }
        startActivity(ClinicListActivity.createIntent(this, contactEntity, cardList, null));
    }
}
