/*
 * Forwards a tap on the submit button to the activity's submit method.
 */
package com.talvetor.palmHospital.realname;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
    final RealNameActivity activity;

    SubmitClickListener(RealNameActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
