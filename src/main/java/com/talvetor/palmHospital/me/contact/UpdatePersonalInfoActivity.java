/*
 * Edit screen for one personal-info field, chosen by the int extra under TYPE_KEY: user name,
 * mobile phone, real name or ID card. The PersonalInfo extra under DETAIL_KEY supplies the current
 * value and tips. onCreate runs initData, initView and initEvents in that order, because initData
 * fills the texts the other two read. The next-step button calls submitByType, which validates the
 * input. It then saves through UpdatePersonalInfoTask, asks for confirmation first for a user
 * name, or, for a new mobile number, requests a code and opens UpdateMobileVerifyActivity, whose
 * RESULT_OK also closes this screen.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.palmHospital.task.VerifyCodeTask;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.update_personal_info_activity)
public class UpdatePersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.editContent)
    EditText contentEdit;

    @InjectView(R.id.delete_btn)
    ImageView deleteButton;

    /**
     * Must be one of the four TYPE_ values; any other value leaves every text null, and submitting
     * does nothing.
     */
    @InjectExtra(UpdatePersonalInfoActivity.TYPE_KEY)
    private int infoType;

    /**
     * Read by initData and by the submit checks, so it must not be null.
     */
    @InjectExtra(DETAIL_KEY)
    private PersonalInfo personalInfo;

    @InjectView(R.id.textDescription)
    private TextView descriptionView;

    @InjectView(R.id.part_title)
    private TextView titleView;

    /**
     * Filled by initData for the chosen type, then read by initView and initEvents.
     */
    private String descriptionText;
    private String valueText;
    private String titleText;
    private String confirmText;
    private String labelText;

    public static final String TYPE_KEY = "UpdatePersonalInfoActivity.type";
    public static final String DETAIL_KEY = "UpdatePersonalInfoActivity.detail";

    /**
     * Each TYPE_ value selects a branch in both initData and submitByType, so a new type needs a
     * case in each.
     */
    public static final int TYPE_USER_NAME = 0;

    public static final int TYPE_USER_MOBILE_PHONE = 1;

    public static final int TYPE_USER_REAL_NAME = 2;

    public static final int TYPE_USER_ID_CARD = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the injected views and extras are set before initData reads them.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initEvents();
    }

    private void initView() {

            Drawable leftDrawable = getResources().getDrawable(R.drawable.back);
            // The title and button text come from initData; before it runs they would be null.
            ActionBarHelper.setupActionBar(this, getSupportActionBar(), leftDrawable, titleText,
                    confirmText, null);

    }

    private void initData() {
        switch (infoType) {
            case TYPE_USER_NAME:
                titleText = "修改姓名";
                labelText ="姓 名：";
                confirmText = "保存";
                descriptionText = personalInfo.getUserNameTip();
                valueText = personalInfo.getName();
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                contentEdit.setFilters(
                        new InputFilter[] {new InputFilter.LengthFilter(
                                this.getResources().getInteger(R.integer.common_edit_singleline_max_length))});
                break;
            case TYPE_USER_MOBILE_PHONE:
                titleText = "修改手机号";
                labelText = "手机号码：";
                confirmText = "下一步";
                descriptionText = personalInfo.getMobileTip();
                valueText = personalInfo.getMobile();
                contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            // Same texts and limits as TYPE_USER_NAME, but with a fixed hint instead of the server
            // tip; on submit it skips the unchanged check and the confirmation dialog.
            case TYPE_USER_REAL_NAME:
                titleText = "修改姓名";
                labelText = "姓 名：";
                confirmText = "保存";
                descriptionText = "请输入您的真实姓名。";
                valueText = personalInfo.getName();
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                contentEdit.setFilters(
                        new InputFilter[] {new InputFilter.LengthFilter(
                                this.getResources().getInteger(R.integer.common_edit_singleline_max_length))});
                break;
            case TYPE_USER_ID_CARD:
                titleText = "修改身份证";
                labelText ="身份证：";
                confirmText = "完成";
                descriptionText = "注:身份证只可填写一次，填写完成后将不可修改。";
                valueText = personalInfo.getIdentityNo();
                // No input type is set for the ID card, so the layout's setting stays; only the
                // 18-character cap applies.
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
        }
    }

    private void initEvents() {
        descriptionView.setText(descriptionText);
        contentEdit.setText(valueText);
        titleView.setText(labelText);
        // A prefilled value puts the cursor at its end. With no value the clear button is hidden,
        // as there is nothing to delete.
        if (valueText != null && valueText.length() > 0) {
            contentEdit.setSelection(valueText.length());
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // The watcher is added after setText, so the prefilled text does not pass through it.
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        deleteButton.setOnClickListener(new ClearButtonListener(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive here by view id; the home button closes the screen without saving.
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                submitByType();
                break;
            default:
                break;
        }
    }

    private void submitByType() {
        switch (infoType) {
            case TYPE_USER_NAME:
                confirmNameChange();
                break;
            case TYPE_USER_MOBILE_PHONE:
                submitMobile();
                break;
            case TYPE_USER_REAL_NAME:
                submitName();
                break;
            case TYPE_USER_ID_CARD:
                submitIdCard();
                break;
            default:
                break;
        }
    }

    /**
     * Used for the real-name type. An empty or non-Chinese name is rejected with a toast; unlike
     * confirmNameChange, an unchanged name is accepted and saved with no dialog.
     */
    private void submitName() {
        // 提交姓名修改
        String name = contentEdit.getEditableText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "姓名不可以为空");
        } else if (!ValidateUtil.isChinese(name)) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "姓名必须为中文");
        } else {
            PersonalInfo info = new PersonalInfo();
            info.setName(name);
            saveInfo(info);
        }
    }

    private void submitIdCard() {
        String idNum = contentEdit.getEditableText().toString().trim();
        // There is no separate empty check, so an empty number is left to isIdCard to reject.
        if (!ValidateUtil.isIdCard(idNum)) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "身份证号码格式不正确");
        } else {
            PersonalInfo info = new PersonalInfo();
            info.setIdentityNo(idNum);
            saveInfo(info);
        }
    }

    private void submitMobile() {
        // 提交手机号修改
        String mobileNo = contentEdit.getEditableText().toString().trim();
        // The checks run in order: empty, then same as the current number, then format. An
        // unchanged number therefore gets the not-modified message before its format is checked.
        if (mobileNo.length() == 0) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "手机号码不可以为空");
        } else if (mobileNo.equals(personalInfo.getMobile())) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "手机号码未修改");
        } else if (!ValidateUtil.isMobile(mobileNo)) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "手机号码格式不正确");
        } else {
            // Only the code request runs here; its success, through PhoneChangeCallback, opens the
            // verify screen with this same number.
            new VerifyCodeTask(this, mobileNo, 3, new PhoneChangeCallback(this, mobileNo)).execute();
        }
    }

    /**
     * Called by PhoneChangeCallback once the verification code has been requested.
     */
    void navigateToVerify(String mobileNo) {
        Intent intent = UpdateMobileVerifyActivity.createIntent(this, mobileNo);
        // 11: request code of the mobile verification screen
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not RESULT_OK, leaves this screen open so
        // the number can be edited again.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void confirmNameChange() {
        String name = contentEdit.getEditableText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "姓名不可以为空");
        } else if (name.equals(personalInfo.getName())) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "姓名未修改");
        } else if (!ValidateUtil.isChinese(name)) {
            ToastUtil.show(UpdatePersonalInfoActivity.this, "姓名必须为中文");
        } else {
            // 提交姓名修改
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            // The dialog shows the same server tip used as this screen's description for the
            // user-name type.
            builder.setMessage(personalInfo.getUserNameTip());
            builder.setNegativeButton("取消", new NameChangeCancelListener(this));
            builder.setPositiveButton("确定", new NameChangeConfirmListener(this, name));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Shared save path for the confirmed name, the real name and the ID card. The partial
     * PersonalInfo is sent with null as the third argument, and on success
     * PersonalInfoUpdateCallback closes this screen with RESULT_OK.
     */
    void saveInfo(PersonalInfo info) {
        new UpdatePersonalInfoTask(this, info, null,
                new PersonalInfoUpdateCallback(this)).execute();
    }
}
