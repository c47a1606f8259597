/*
 * Shows the order about to be booked and the mobile that will get the check code, then submits the
 * order with the code the user enters. The order entity, shift table and doctor detail arrive as
 * intent extras, and initViews reads all three without null checks, so each must be present. The
 * base CheckCodeActivity is customized through its hooks for the mobile, the title, the code type
 * and sending. onCheckCode gives the order and the code to SubmitOrderTask, and a successful
 * submit clears the booking screens back to home.
 */
package com.talvetor.palmHospital.guahao;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.baseclass.CheckCodeActivity;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.task.SubmitOrderTask;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.NewOrderEntity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.SubmitOrderResult;

import java.text.SimpleDateFormat;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Last step of an order that needs an SMS check: the user asks for a check code to the order's
 * mobile, and the order, prepared on the order screen, is submitted together with that code.
 */
@ContentView(R.layout.activity_get_check_code)
public class GetCheckCodeActivity extends CheckCodeActivity {

    /**
     * 验证码类型：预约挂号
     */
    private static final int CHECK_CODE_TYPE_ORDER = 4;

    @InjectView(R.id.check_code_order_info)
    private TextView orderInfoTxt;
    @InjectView(R.id.base_check_code_tips)
    private TextView mobileTxt;

    @InjectExtra("mOrderSubmitEntity")
    private NewOrderEntity orderEntity;
    @InjectExtra("mShiftTable")
    private ShiftTable shiftTable;
    @InjectExtra("mDoctorDetail")
    private DoctorDetailEntity doctorDetail;

    /**
     * The order's contact mobile, or the patient's own when none was set.
     */
    @Override
    protected String getMobile() {
        // An empty string counts as unset, the same as null, so the contact's mobile is used
        // instead. The result is still null when neither mobile is set.
        String mobile = orderEntity.getMobile();
        // The contact may be null here; it is checked before its mobile is read.
        if (TextUtils.isEmpty(mobile) && orderEntity.getContact() != null) {
            mobile = orderEntity.getContact().getMobile();
        }
        return mobile;
    }

    @Override
    protected boolean isCodeSent() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.check_code_title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The contact must be set, since its name is read here without a check. The visit time
        // uses the order's chosen time section name and falls back to the shift's clinic time when
        // that is null. The date is formatted as year-month-day with dashes.
        orderInfoTxt.setText(getString(R.string.check_code_order_format,
                shiftTable.getDeptName(), doctorDetail.getName(),
                new SimpleDateFormat("yyyy-MM-dd").format(shiftTable.getClinicDate()),
                orderEntity.getTimeSectionName() == null ? shiftTable.getClinicTime()
                        : orderEntity.getTimeSectionName(),
                orderEntity.getContact().getName()));
        // A null mobile is shown as an empty string instead of the text "null" that string
        // formatting would print.
        String mobile = getMobile();
        mobileTxt.setText(getString(R.string.check_code_mobile_format,
                mobile == null ? "" : mobile));
    }

    @Override
    public int getCheckCodeType() {
        return CHECK_CODE_TYPE_ORDER;
    }

    @Override
    protected void sendCode() {
        // This check runs before the base class sends anything, so no code request goes out
        // without a number, and the toast tells the user why.
        if (TextUtils.isEmpty(getMobile())) {
            ToastUtil.show(this, getString(R.string.check_code_no_mobile));
            return;
        }
        // Only a non-empty mobile gets here, whether it came from the order or from the contact.
        super.sendCode();
    }

    @Override
    public void onCheckCode(String mobile, int type, String checkCode) {
        // The mobile and type arguments are not used here. SubmitOrderTask gets only the order
        // entity, which already carries its mobile, and the entered code.
        new SubmitOrderTask(this, orderEntity, checkCode, new Callback<SubmitOrderResult>() {
            @Override
            public void onSuccess(SubmitOrderResult result) {
                ToastUtil.show(GetCheckCodeActivity.this, getString(R.string.order_submit_success));
                Intent intent = new Intent(GetCheckCodeActivity.this, HomeActivity.class);
                // CLEAR_TOP drops the booking screens above home, so back does not return to a
                // booked order.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Ends this screen after home is started, so it is not left on the back stack.
                finish();
            }

            @Override
            public void onError(Exception e) {
                // The task has shown the server's message.
            }
        }).execute();
    }
}
