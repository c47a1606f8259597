package com.talvetor.palmHospital.guahao;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.OrderInfo;

/**
 * Keeps the loaded order info on the activity and fills the time section, escort and visit type
 * parts of the form from it. A failed load goes to the activity's error dialog.
 */
class OrderInfoCallback implements Callback<OrderInfo> {

    final OrderForGuahaoActivity activity;

    OrderInfoCallback(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderInfo orderInfo) {
        // orderInfo is set first: the update methods all read it from the activity.
        activity.orderInfo = orderInfo;
        activity.updateTimeSection();
        activity.updateEscortVisibility();
        activity.updateVisitType();
    }

    @Override
    public void onError(Exception e) {
        // On a failed load nothing on the form is updated, and the activity's orderInfo keeps its
        // previous value.
        activity.showError(e);
    }
}
