package com.talvetor.palmHospital.guahao;

import android.content.Intent;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.SubmitOrderResult;

/**
 * Result of an order submitted straight from the order screen: on success the user is told and
 * taken home; on failure the server's message is shown and the form stays for another try.
 */
class SubmitResultCallback implements Callback<SubmitOrderResult> {

    final OrderForGuahaoActivity activity;

    /**
     * Holds the order screen for the whole submit, because both results act on it.
     */
    SubmitResultCallback(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SubmitOrderResult result) {
        ToastUtil.show(activity, activity.getString(R.string.order_submit_success));
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP drops the booking screens above home, so back does not return to a booked
        // order.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // CLEAR_TOP only clears screens above an existing home. Finishing here also ends the order
        // screen when no home is below it.
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
        // The task has shown the server's message.
    }
}
