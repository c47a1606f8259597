package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Loads what an order for one shift needs (time sections, visit types, pay channels, limits) for
 * the given patient; an empty patient id loads it without the patient's saved values.
 */
public class LoadOrderInfoTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String userId;
    private String patientId;
    private String shiftId;
    private int orderType;

    /**
     * Takes the patient before the shift, the reverse of queryOrderInfo's order. loadOrderInfo
     * swaps them, so callers pass values in this constructor's order.
     */
    public LoadOrderInfoTask(Activity activity, String userId, String patientId, String shiftId,
                             int orderType, Callback<OrderInfo> callback) {
        super(activity);
        this.userId = userId;
        this.patientId = patientId;
        this.shiftId = shiftId;
        this.orderType = orderType;
        setCallback(callback);
        // OrderInfoCallback shows the failure in a dialog.
        setShowError(false);
    }

    public OrderInfo loadOrderInfo() throws OperationFailedException, JSONException {
        // The server reads the second argument as the shift and the third as the patient.
        return mStub.queryOrderInfo(userId, shiftId, patientId, orderType);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        // Failures reach the callback without an error from the base task, because showing the
        // error is turned off in the constructor.
        return loadOrderInfo();
    }
}
