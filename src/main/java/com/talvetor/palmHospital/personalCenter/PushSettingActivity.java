/*
 * Shows and stores whether push messages are received, as one boolean under KEY_RECEIVE in the
 * private preferences file PREFS_NAME, read as true while nothing is stored. Each change of the
 * box is written at once and sent to XmppServiceHelper as a login or loginout command, so the push
 * connection follows the setting.
 */
package com.talvetor.palmHospital.personalCenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.wuhantongji.xmpp.XmppServiceHelper;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 消息推送设置：是否接收推送。每次勾选立即保存，并告知推送客户端。
 */
@ContentView(R.layout.push_setting_activity)
public class PushSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The preferences file the push settings are kept in.
     */
    public static final String PREFS_NAME = "push_setting";
    /**
     * The key of the single stored flag; a missing entry counts as receiving.
     */
    public static final String KEY_RECEIVE = "push_receive";

    @InjectView(R.id.push_receive)
    private CheckBox receiveCheck;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.push_setting_title), "", null);

        // MODE_PRIVATE keeps the file to this app.
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Pushes are received until the user turns them off.
        receiveCheck.setChecked(prefs.getBoolean(KEY_RECEIVE, true));
        // The listener is set after the saved value is shown, so showing it writes nothing.
        receiveCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the new value is stored before the command below goes
        // out.
        prefs.edit().putBoolean(KEY_RECEIVE, isChecked).commit();
        // 登录或退出xmpp，推送随之开启或停止
        XmppServiceHelper.sendCommand(this, 0, isChecked ? "login" : "loginout");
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
