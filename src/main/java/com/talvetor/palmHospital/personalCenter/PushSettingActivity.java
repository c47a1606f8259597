package com.talvetor.palmHospital.personalCenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 消息推送设置：是否接收推送，以及收到推送时是否响铃、振动。每次勾选立即保存。
 */
@ContentView(R.layout.push_setting_activity)
public class PushSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The preferences file the push settings are kept in.
     */
    public static final String PREFS_NAME = "push_setting";
    public static final String KEY_RECEIVE = "push_receive";
    public static final String KEY_SOUND = "push_sound";
    public static final String KEY_VIBRATE = "push_vibrate";

    @InjectView(R.id.push_receive)
    private CheckBox receiveCheck;

    @InjectView(R.id.push_sound)
    private CheckBox soundCheck;

    @InjectView(R.id.push_vibrate)
    private CheckBox vibrateCheck;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.push_setting_title), "", null);

        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Every setting is on until the user turns it off.
        receiveCheck.setChecked(prefs.getBoolean(KEY_RECEIVE, true));
        soundCheck.setChecked(prefs.getBoolean(KEY_SOUND, true));
        vibrateCheck.setChecked(prefs.getBoolean(KEY_VIBRATE, true));
        updateEnabled();

        // Listeners are set after the saved values are shown, so showing them writes nothing.
        receiveCheck.setOnCheckedChangeListener(this);
        soundCheck.setOnCheckedChangeListener(this);
        vibrateCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Sound and vibration only matter while pushes are received.
     */
    private void updateEnabled() {
        soundCheck.setEnabled(receiveCheck.isChecked());
        vibrateCheck.setEnabled(receiveCheck.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String key;
        switch (buttonView.getId()) {
            case R.id.push_receive:
                key = KEY_RECEIVE;
                updateEnabled();
                break;
            case R.id.push_sound:
                key = KEY_SOUND;
                break;
            case R.id.push_vibrate:
                key = KEY_VIBRATE;
                break;
            default:
                return;
        }
        prefs.edit().putBoolean(key, isChecked).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
