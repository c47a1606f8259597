package com.talvetor.palmHospital.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.task.SubmitOrderTask;
import com.talvetor.palmHospital.task.VerifyCodeTask;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.NewOrderEntity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.SubmitOrderResult;

import java.text.SimpleDateFormat;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Last step of an order that needs an SMS check: sends a check code to the order's mobile and
 * submits the order, prepared on the order screen, together with the code the user types in.
 */
@ContentView(R.layout.activity_get_check_code)
public class GetCheckCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 验证码类型：预约挂号
     */
    private static final int CHECK_CODE_TYPE_ORDER = 4;

    /**
     * Seconds before another code may be asked for.
     */
    private static final int RESEND_SECONDS = 60;

    @InjectView(R.id.check_code_order_info)
    private TextView orderInfoTxt;
    @InjectView(R.id.check_code_mobile)
    private TextView mobileTxt;
    @InjectView(R.id.check_code_input)
    private EditText checkCodeEdit;
    @InjectView(R.id.check_code_send)
    private Button sendBtn;
    @InjectView(R.id.check_code_submit)
    private Button submitBtn;

    @InjectExtra("mOrderSubmitEntity")
    private NewOrderEntity orderEntity;
    @InjectExtra("mShiftTable")
    private ShiftTable shiftTable;
    @InjectExtra("mDoctorDetail")
    private DoctorDetailEntity doctorDetail;

    private String mobile;
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.check_code_title), "", null);

        // The code goes to the order's contact mobile, or to the patient's own when none was set.
        mobile = orderEntity.getMobile();
        if (TextUtils.isEmpty(mobile) && orderEntity.getContact() != null) {
            mobile = orderEntity.getContact().getMobile();
        }

        orderInfoTxt.setText(getString(R.string.check_code_order_format,
                shiftTable.getDeptName(), doctorDetail.getName(),
                new SimpleDateFormat("yyyy-MM-dd").format(shiftTable.getClinicDate()),
                orderEntity.getTimeSectionName() == null ? shiftTable.getClinicTime()
                        : orderEntity.getTimeSectionName(),
                orderEntity.getContact().getName()));
        mobileTxt.setText(getString(R.string.check_code_mobile_format,
                mobile == null ? "" : mobile));

        sendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_code_send) {
            sendCheckCode();
        } else if (id == R.id.check_code_submit) {
            submitOrder();
        } else if (id == R.id.actionbar_home_btn) {
            finish();
        }
    }

    private void sendCheckCode() {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, getString(R.string.check_code_no_mobile));
            return;
        }
        // The button stays off while the request runs; it comes back at once on failure, or when
        // the resend countdown ends.
        sendBtn.setEnabled(false);
        new VerifyCodeTask(this, mobile, CHECK_CODE_TYPE_ORDER, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(GetCheckCodeActivity.this, getString(R.string.check_code_sent));
                startResendCountdown();
            }

            @Override
            public void onError(Exception e) {
                sendBtn.setEnabled(true);
            }
        }).execute();
    }

    private void startResendCountdown() {
        resendTimer = new CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendBtn.setText(getString(R.string.check_code_resend_format,
                        (int) (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                sendBtn.setText(R.string.check_code_send);
                sendBtn.setEnabled(true);
            }
        };
        resendTimer.start();
    }

    private void submitOrder() {
        String checkCode = checkCodeEdit.getText().toString().trim();
        if (checkCode.length() <= 0) {
            ToastUtil.show(this, getString(R.string.check_code_empty));
            return;
        }
        new SubmitOrderTask(this, orderEntity, checkCode, new Callback<SubmitOrderResult>() {
            @Override
            public void onSuccess(SubmitOrderResult result) {
                ToastUtil.show(GetCheckCodeActivity.this, getString(R.string.order_submit_success));
                Intent intent = new Intent(GetCheckCodeActivity.this, HomeActivity.class);
                // CLEAR_TOP drops the booking screens above home, so back does not return to a
                // booked order.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Exception e) {
                // The task has shown the server's message; the form stays for another try.
            }
        }).execute();
    }
}
