/*
 * Turns the order screen's NewOrderEntity into the OrderSubmitEntity the server takes, submits it
 * off the main thread and hands the SubmitOrderResult to the callback. The hospital id comes from
 * the injected application. Every other field comes from the order entity or the optional check
 * code.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.app.Application;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.NameValuePair;
import com.talvetor.server.entity.NameValues;
import com.talvetor.server.entity.NewOrderEntity;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.SubmitOrderResult;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Submits the order made on the order screen, with the SMS check code when the order needed one.
 */
public class SubmitOrderTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    @Inject
    private Application mApplication;

    private NewOrderEntity orderEntity;
    private String checkCode;

    public SubmitOrderTask(Activity activity, NewOrderEntity orderEntity,
                           Callback<SubmitOrderResult> callback) {
        // For orders that need no SMS check: checkCode stays null and is submitted as null.
        this(activity, orderEntity, null, callback);
    }

    public SubmitOrderTask(Activity activity, NewOrderEntity orderEntity, String checkCode,
                           Callback<SubmitOrderResult> callback) {
        super(activity);
        this.orderEntity = orderEntity;
        this.checkCode = checkCode;
        setCallback(callback);
    }

    public SubmitOrderResult submitOrder() throws OperationFailedException, JSONException {
        return mStub.submitOrder(createSubmitEntity());
    }

    /**
     * Copies the order screen's choices into the entity the server takes. Each filled-in value of
     * the visit type goes by its entry code.
     */
    private OrderSubmitEntity createSubmitEntity() {
        // Several fields change names on the way: deptId becomes hospDeptId, doctorId becomes
        // expertId, shiftId becomes shiftCaseId, timeSectionCode becomes timeSectionId,
        // payChannelCode becomes payType and mobile becomes backupMobile.
        OrderSubmitEntity submitEntity = new OrderSubmitEntity();
        // The injected Application must be a PalmHospitalApplication, or this cast throws
        // ClassCastException.
        submitEntity.setHospitalId(((PalmHospitalApplication) mApplication).getHospitalId());
        submitEntity.setHospDeptId(orderEntity.getDeptId());
        submitEntity.setExpertId(orderEntity.getDoctorId());
        submitEntity.setShiftCaseId(orderEntity.getShiftId());
        submitEntity.setTimeSectionId(orderEntity.getTimeSectionCode());
        submitEntity.setTimeSection(orderEntity.getTimeSectionName());
        submitEntity.setVisitType(orderEntity.getVisitTypeCode());
        submitEntity.setPayType(orderEntity.getPayChannelCode());
        submitEntity.setBackupMobile(orderEntity.getMobile());
        submitEntity.setCheckCode(checkCode);
        submitEntity.setPatient(orderEntity.getContact());
        submitEntity.setEscort(orderEntity.getEscort());

        // The list is always set, and it stays empty when the order has no required values. For
        // example, two NameValues entries give two pairs in the same order, each named by the
        // entry's code.
        List<NameValuePair> requiredDatas = new ArrayList<NameValuePair>();
        if (orderEntity.getRequiredValues() != null) {
            for (NameValues requiredValue : orderEntity.getRequiredValues()) {
                NameValuePair pair = new NameValuePair();
                pair.setName(requiredValue.getCode());
                pair.setValue(requiredValue.getValue());
                requiredDatas.add(pair);
            }
        }
        submitEntity.setRequiredDatas(requiredDatas);
        return submitEntity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitOrder();
    }
}
