package com.talvetor.common.baseclass;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.task.VerifyCodeTask;
import com.talvetor.server.api.ServerApi;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Verify-code step: the previous screen has had a code sent to the mobile given in EXTRA_MOBILE.
 * The screen counts down until a new code may be asked for, and hands the code the user enters to
 * onCheckCode; what checking means (and what follows) is the subclass's.
 */
@ContentView(R.layout.base_check_code_activity)
public abstract class CheckCodeActivity extends BaseActivity implements View.OnClickListener {

    /** The mobile number the code goes to. */
    public static final String EXTRA_MOBILE = "com.talvetor.palm.generalhospital.extra.MOBILE";

    /** A new code may be asked for once a minute. */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    @Inject
    public ServerApi mStub;

    @InjectView(R.id.base_check_code_tips)
    private TextView tipsView;
    @InjectView(R.id.base_check_code_input)
    private EditText codeInput;
    @InjectView(R.id.base_check_code_send)
    private Button sendButton;
    @InjectView(R.id.base_check_code_submit)
    protected Button submitButton;

    private String mobile;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RoboGuice sets the content view and injects the views in super.onCreate, so they exist
        // from here on.
        super.onCreate(savedInstanceState);
        // The mobile is read before initViews, because the tips text shows it.
        mobile = getMobile();
        initActionBar();
        initViews();
        // The countdown starts after initViews, since it writes to the send button.
        if (isCodeSent()) {
            startCountDown();
        }
    }

    /**
     * The mobile the code goes to: EXTRA_MOBILE unless the subclass knows it otherwise.
     */
    protected String getMobile() {
        return getIntent().getStringExtra(EXTRA_MOBILE);
    }

    /**
     * Whether a code was sent just before this screen opened, so that the countdown runs at once;
     * otherwise the user asks for the first code.
     */
    protected boolean isCodeSent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from reaching the views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initActionBar() {
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setupActionBar(this, getSupportActionBar(), back, getTitleText(), "",
                null);
    }

    /**
     * Fills the views; subclasses change texts after calling through.
     */
    protected void initViews() {
        tipsView.setText(getString(R.string.base_check_code_tips, mobile));
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    protected String getTitleText() {
        return getString(R.string.base_check_code_title);
    }

    /**
     * The verify type the code is sent with.
     */
    public abstract int getCheckCodeType();

    /**
     * Called with the code the user entered (never empty).
     */
    public abstract void onCheckCode(String mobile, int type, String code);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button of the bar that ActionBarHelper sets up reports its click here,
            // because this activity is a View.OnClickListener.
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.base_check_code_send:
                sendCode();
                break;
            case R.id.base_check_code_submit:
                submitCode();
                break;
            default:
                break;
        }
    }

    /**
     * Has the server send a new code to the mobile, and counts down again.
     */
    protected void sendCode() {
        // The button is disabled before the request goes out, so a double tap cannot ask for two
        // codes.
        startCountDown();
        new VerifyCodeTask(this, mobile, getCheckCodeType(), new CodeSentCallback(this)).execute();
    }

    private void submitCode() {
        // Surrounding spaces are trimmed, so a code of only spaces counts as empty.
        String code = codeInput.getText().toString().trim();
        if (code.length() <= 0) {
            ToastUtil.show(this, getString(R.string.base_check_code_hint));
            return;
        }
        onCheckCode(mobile, getCheckCodeType(), code);
    }

    /**
     * These are package-private and final so that CodeSentCallback can reach them and subclasses
     * cannot change them.
     */
    final void onCodeSent() {
        ToastUtil.show(this, getString(R.string.base_check_code_sent));
    }

    final void onCodeNotSent(Exception e) {
        // The code did not go out, so a new one may be asked for at once.
        stopCountDown();
    }

    private void startCountDown() {
        // Any running timer is cancelled first, so two timers never write to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sendButton.setEnabled(false);
        sendButton.setText(getString(R.string.base_check_code_count_down,
                (int) (COUNT_DOWN_MILLIS / 1000)));
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count rounds up, so it never shows 0 before onFinish: 59,001 ms gives 60 and
                // 1 ms gives 1.
                sendButton.setText(getString(R.string.base_check_code_count_down,
                        (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendButton.setEnabled(true);
        // After a countdown or a failed send, the button reads as resend.
        sendButton.setText(R.string.base_check_code_resend);
    }
}
