/*
 * Edits the logged-in user's name, sex, ID number and mobile. onCreate fills the form at once from
 * the application's copy, then reloads the info from the server through
 * PersonalInfoUpdateListener. On the next-step button, attemptSave checks the fields in order and
 * builds a new PersonalInfo from them. If the mobile is unchanged, the info is saved right away. A
 * changed mobile starts VerifyCodeTask instead, and savePersonalInfo opens the verify screen,
 * whose RESULT_OK is passed on to this screen's caller. personalInfo, genderText, genderCode,
 * showPersonalInfo and savePersonalInfo are package-private, so the listener classes of this
 * package share them.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.me.HeadImageCallback;
import com.talvetor.palmHospital.me.LoadPersonalInfoTask;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.palmHospital.me.UploadHeadImageTask;
import com.talvetor.palmHospital.task.VerifyCodeTask;
import com.talvetor.palmHospital.view.PickerDialog;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 完善个人信息：姓名、性别、身份证号码和手机号码。修改了手机号码时先验证新号码
 * （PerfectPersonalInfoMobileVerifyActivity 带验证码保存），否则直接保存。保存成功后返回 RESULT_OK。
 * 头像：从系统选图（请求 14）后立即上传（UploadHeadImageTask）。
 */
@ContentView(R.layout.perfect_personal_info_activity)
public class PerfectPresonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cast to PalmHospitalApplication in onCreate, so the app must run under that application
     * class.
     */
    @Inject
    Application application;

    /**
     * The info shown: the application's copy first, then the server's (PersonalInfoUpdateListener).
     */
    PersonalInfo personalInfo;

    @InjectView(R.id.perfect_head_layout)
    private View headLayout;

    @InjectView(R.id.perfect_name)
    private EditText nameEdit;

    @InjectView(R.id.perfect_gender_layout)
    private View genderLayout;

    @InjectView(R.id.perfect_gender)
    TextView genderText;

    @InjectView(R.id.perfect_id_card)
    private EditText idCardEdit;

    @InjectView(R.id.perfect_mobile)
    private EditText mobileEdit;

    /**
     * The chosen sex as its code (1 male, 2 female); 0 while none is chosen.
     */
    int genderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.perfect_personal_title),
                getString(R.string.actionbar_add_contact_next), null);
        genderLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        // Read before showPersonalInfo, which dereferences it, so the application must already
        // hold a non-null PersonalInfo when this screen opens.
        personalInfo = ((PalmHospitalApplication) application).getPersonalInfo();
        showPersonalInfo();
        // Started after the form is filled, so the screen shows the application's copy until the
        // server replies.
        new LoadPersonalInfoTask(this, new PersonalInfoUpdateListener(this)).execute();
    }

    void showPersonalInfo() {
        nameEdit.setText(personalInfo.getName());
        idCardEdit.setText(personalInfo.getIdentityNo());
        mobileEdit.setText(personalInfo.getMobile());
        // The sex code is also kept in genderCode, so saving without touching the picker keeps the
        // loaded sex. A code that Gender.fromCode does not map shows an empty label and blocks
        // attemptSave.
        genderCode = personalInfo.getSex();
        Gender gender = Gender.fromCode(genderCode);
        genderText.setText(gender != null ? gender.getDisplayName(this) : "");
    }

    /**
     * Gives the listener classes this activity as a Context.
     */
    final Context getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                attemptSave();
                break;
            case R.id.perfect_gender_layout:
                showGenderPicker();
                break;
            case R.id.perfect_head_layout:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, 14);
                break;
            default:
                break;
        }
    }

    /**
     * Lists male then female, so GenderPickerListener turns position + 1 into the sex code.
     */
    private void showGenderPicker() {
        String[] genders = {Gender.MALE.getDisplayName(this), Gender.FEMALE.getDisplayName(this)};
        ItemListAdapter adapter = new ItemListAdapter(this, this, true, genders);
        PickerDialog picker = new PickerDialog(this, adapter);
        picker.getListView().setOnItemClickListener(
                new GenderPickerListener(this, genders, picker));
    }

    private void attemptSave() {
        // All three fields are trimmed before both the emptiness check and the save, so leading
        // and trailing spaces are not stored.
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();

        // The checks run in form order and stop at the first failure, each showing one toast. For
        // example, an empty name together with a bad ID number reports only the name.
        if (name.length() <= 0) {
            ToastUtil.show(this, getString(R.string.person_center_name_nunull));
        } else if (!ValidateUtil.isChineseName(name)) {
            ToastUtil.show(this, getString(R.string.person_center_name_chinese));
        } else if (Gender.fromCode(genderCode) == null) {
            ToastUtil.show(this, getString(R.string.person_center_gender_notnull));
        } else if (idCard.length() <= 0) {
            ToastUtil.show(this, getString(R.string.person_center_cardid_notnull));
        } else if (!ValidateUtil.isIdCard(idCard)) {
            ToastUtil.show(this, getString(R.string.person_center_cardid_format_error));
        } else if (mobile.length() <= 0) {
            ToastUtil.show(this, getString(R.string.person_center_phonenum_notnull));
        } else if (!ValidateUtil.isPhoneNumber(mobile)) {
            ToastUtil.show(this, getString(R.string.person_center_phonenum_format_error));
        } else {
            // The new object carries only these four fields. Nothing else from the loaded info is
            // copied into it.
            PersonalInfo info = new PersonalInfo();
            info.setName(name);
            info.setSex(genderCode);
            info.setIdentityNo(idCard);
            info.setMobile(mobile);
            // Compared against personalInfo, which by now may hold the server's copy rather than
            // the application's.
            if (isMobileChanged(info)) {
                // A code goes to the new number first; PersonalInfoSaveCallback then goes on.
                new VerifyCodeTask(this, mobile, 3,
                        new PersonalInfoSaveCallback(this, info)).execute();
            } else {
                savePersonalInfo(info);
            }
        }
    }

    private boolean isMobileChanged(PersonalInfo info) {
        // info's mobile is the trimmed, non-empty field text, so equals cannot throw here. A null
        // mobile in personalInfo counts as changed.
        return !info.getMobile().equals(personalInfo.getMobile());
    }

    /**
     * A new mobile is saved by the verify screen together with its code (request 13); otherwise
     * the info is saved here and PersonalInfoSaveSuccessCallback closes the screen.
     */
    void savePersonalInfo(PersonalInfo info) {
        // Repeats the test from attemptSave, so any caller that passes a changed mobile goes
        // through the verify screen and its code rather than a direct save.
        if (isMobileChanged(info)) {
            startActivityForResult(
                    PerfectPersonalInfoMobileVerifyActivity.createIntent(this, info), 13);
        } else {
            new UpdatePersonalInfoTask(this, info, null,
                    new PersonalInfoSaveSuccessCallback(this)).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verify screen saved the info; its RESULT_OK goes on to this screen's caller.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            // setResult comes before finish, so the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            uploadHeadImage(data.getData());
        }
    }

    /**
     * Uploads the picked image; one that cannot be read goes as null, which the task reports as
     * not found.
     */
    private void uploadHeadImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            // openInputStream throws FileNotFoundException, which is an IOException, when the uri
            // cannot be opened. decodeStream returns null for data it cannot decode as an image.
            // Both cases leave the bitmap null.
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            // The bitmap stays null.
        }
        // The task's constructor is protected: an empty subclass makes it here.
        new UploadHeadImageTask(this, bitmap, new HeadImageCallback() {
            @Override
            public void onUploadSuccess(PersonalInfo info) {
                // Null: the server did not accept the file.
                ToastUtil.show(PerfectPresonalInfoActivity.this, info != null ? "头像上传成功"
                        : "头像上传失败");
            }

            @Override
            public void onUploadFailed(Exception e) {
                // The task has shown the failure's message.
            }
        }) {
        }.execute();
    }
}
