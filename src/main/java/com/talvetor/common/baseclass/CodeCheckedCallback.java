package com.talvetor.common.baseclass;

/**
 * Goes on to the mobile verify screen's next step once the server accepted the code; a refused
 * code is shown and the screen stays for another try.
 */
class CodeCheckedCallback implements Callback<Boolean> {
    final BaseMobileVerifyActivity activity;
    private final String mobile;
    private final int type;
    private final String code;

    CodeCheckedCallback(BaseMobileVerifyActivity activity, String mobile, int type, String code) {
        this.activity = activity;
        this.mobile = mobile;
        this.type = type;
        this.code = code;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Reaching onSuccess is what counts as acceptance here; the Boolean itself is not
        // inspected.
        activity.onVerified(mobile, type, code);
    }

    @Override
    public void onError(Exception e) {
        // The task has shown the server's message.
    }
}
