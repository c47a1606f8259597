package com.talvetor.common.baseclass;

/**
 * Tells the verify-code screen whether its new code went out.
 */
class CodeSentCallback implements Callback<String> {
    final CheckCodeActivity activity;

    CodeSentCallback(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // This only shows a toast; the countdown started in sendCode keeps running.
        activity.onCodeSent();
    }

    @Override
    public void onError(Exception e) {
        // The send button comes back at once.
        activity.onCodeNotSent(e);
    }
}
