/*
 * Shows one contact's details, first from the intent extra and then from the server copy that
 * loadContact fetches on create and again after each saved edit. Tapping the sex, age or phone row
 * opens UpdateContactSexOrAgeOrPhoneActivity for that field with request code 12. A RESULT_OK from
 * it is passed on to this screen's own caller and triggers a reload. Delete goes through a
 * confirmation dialog whose positive button leads to submit. The clinic row fetches the contact's
 * cards before opening ClinicListActivity with them.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.task.GetClinicCardTask;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 修改就诊人界面：姓名和身份证号码只显示不可修改，性别、出生日期和手机号码各在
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
    private TextView phoneText;

    @InjectView(R.id.contact_sex)
    private TextView sexText;

    @InjectView(R.id.sex_layout)
    private View sexLayout;

    @InjectView(R.id.age_layout)
    private View ageLayout;

    @InjectView(R.id.phone_layout)
    private View phoneLayout;

    @InjectView(R.id.clinic_layout)
    private View clinicLayout;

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

        // Each row's listener is this activity, and onClick tells the rows apart by view id.
        deleteButton.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        clinicLayout.setOnClickListener(this);

        // updateViews runs before loadContact so the extra's copy is on screen while the fetch
        // runs; the callback then shows the server's copy through updateViews.
        updateViews();
        loadContact();
    }

    /**
     * The fetch goes by id only, and the same method serves both the first load and the reload
     * after an edit.
     */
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
        // Relation and sex may be null; then their views keep whatever text they had, so a reload
        // that brings a null leaves the earlier text in place.
        if (contactEntity.getRelation() != null) {
            relationText.setText(contactEntity.getRelation().getDisplayName());
        }
        // The age goes in as a format argument of R.string.contact_age, so the string resource
        // decides how it reads.
        ageText.setText(getString(R.string.contact_age, contactEntity.getAge()));
        phoneText.setText(contactEntity.getMobile());
        if (contactEntity.getSex() != null) {
            sexText.setText(contactEntity.getSex().getDisplayName(this));
        }
    }

    @Override
    public void onClick(View view) {
        // The action bar's home button shares this listener and finishes the screen; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.update_contact_delete:
                showDeleteDialog();
                break;
            case R.id.sex_layout:
                editField(UpdateContactSexOrAgeOrPhoneActivity.TYPE_SEX);
                break;
            case R.id.age_layout:
                editField(UpdateContactSexOrAgeOrPhoneActivity.TYPE_AGE);
                break;
            case R.id.phone_layout:
                editField(UpdateContactSexOrAgeOrPhoneActivity.TYPE_PHONE);
                break;
            case R.id.clinic_layout:
                loadClinicCards();
                break;
            default:
                break;
        }
    }

    /**
     * type must be one of the field screen's TYPE_* constants; the screen gets the contact as
     * currently held, including any server copy already loaded.
     */
    private void editField(int type) {
        // 12: request code of the field screens
        startActivityForResult(UpdateContactSexOrAgeOrPhoneActivity.createIntent(this,
                contactEntity, type), 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled edit, leaves the screen and its result untouched;
        // once set, RESULT_OK stays in force even if the user then leaves with Back.
        super.onActivityResult(requestCode, resultCode, data);
        // A saved field is shown here and, once reloaded, in the list behind.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadContact();
        }
    }

    /**
     * Deleting happens only through the dialog's positive button (UpdateContactConfirmListener).
     */
    private void showDeleteDialog() {
        // The message is formatted with the contact's name; Cancel only hands the dialog to
        // DismissDialogListener.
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
        // The id is held as a String and parsed here as a long: "1024" becomes 1024L, while a
        // non-numeric or null id throws NumberFormatException.
        new GetClinicCardTask(this, null, Long.parseLong(contactEntity.getId()),
                new ContactClinicCardsCallback(this)).execute();
    }

    /**
     * A null list opens the card screen in its load-failed state, from which it can retry.
     */
    void showClinicCards(List<JiuZhenKaEntity> cards) {
        // A non-null list is copied into a new ArrayList for ClinicListActivity.createIntent; a
        // null list is passed on as null.
        ArrayList<JiuZhenKaEntity> cardList = null;
        if (cards != null) {
            cardList = new ArrayList<JiuZhenKaEntity>(cards);
        }
        startActivity(ClinicListActivity.createIntent(this, contactEntity, cardList, null));
    }
}
