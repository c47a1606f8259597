package com.talvetor.common.baseclass;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.VerifyCheckCodeTask;

/**
 * Verifies that the user holds a mobile number: the previous screen has had a code of
 * getVerifyType() sent to the mobile given in EXTRA_MOBILE; the code the user enters is checked
 * with the server, and onVerified goes on with it.
 */
public abstract class BaseMobileVerifyActivity extends CheckCodeActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.base_mobile_verify_title);
    }

    /**
     * The verify type the code is sent and checked with.
     */
    public abstract int getVerifyType();

    /**
     * Called once the server has accepted the code for the mobile.
     */
    public abstract void onVerified(String phone, int type, String verifyCode);

    @Override
    public int getCheckCodeType() {
        // The code is both sent and checked with getVerifyType(), so the two always agree.
        return getVerifyType();
    }

    @Override
    public void onCheckCode(String mobile, int type, String code) {
        // The callback keeps the mobile, type and code, so onVerified receives exactly the values
        // the server checked.
        new VerifyCheckCodeTask(this, mobile, code, type,
                new CodeCheckedCallback(this, mobile, type, code)).execute();
    }
}
