package com.talvetor.palmHospital.me.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.talvetor.common.baseclass.BaseMobileVerifyActivity;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.server.entity.PersonalInfo;

/**
 * Verifies the new mobile number by code, asks once more, then saves it as the account's mobile.
 * Returns RESULT_OK (MobileVerifySuccessCallback) when the number is saved.
 */
public class UpdateMobileVerifyActivity extends BaseMobileVerifyActivity {

    /**
     * The code the server accepted; it goes with the update so the server can check the number.
     */
    private String verifyCode;

    /**
     * EXTRA_MOBILE, defined by the base screen, carries the number to be verified.
     */
    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, UpdateMobileVerifyActivity.class);
        intent.putExtra(EXTRA_MOBILE, mobile);
        return intent;
    }

    @Override
    public int getVerifyType() {
        // Type 3: changing the account's mobile, as UpdatePersonalInfoActivity sends it.
        return 3;
    }

    @Override
    public void onVerified(String phone, int type, String verifyCode) {
        // Kept before the dialog opens so that confirmMobileChange can send it. Cancelling the
        // dialog leaves it stored.
        this.verifyCode = verifyCode;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定将手机号码修改为" + phone + "吗？");
        builder.setNegativeButton("取消", new MobileVerifyCancelListener(this));
        builder.setPositiveButton("确定", new MobileVerifyConfirmListener(this, phone));
        builder.create().show();
    }

    /**
     * Sends only the mobile, with the verified code.
     */
    void confirmMobileChange(String phone) {
        PersonalInfo info = new PersonalInfo();
        info.setMobile(phone);
        // verifyCode is set only in onVerified; it stays null until a code has been verified.
        new UpdatePersonalInfoTask(this, info, verifyCode,
                new MobileVerifySuccessCallback(this)).execute();
    }
}
