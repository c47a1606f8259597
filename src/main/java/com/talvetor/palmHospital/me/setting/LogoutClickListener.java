/*
 * Positive button of the logout dialog. In order, it clears the server session, refreshes the
 * settings view, resets the application's PersonalInfo, goes to the home screen and logs out of
 * XMPP.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.DialogInterface;

import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palm.wuhantongji.xmpp.XmppServiceHelper;
import com.talvetor.server.entity.PersonalInfo;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    private final String errorMessage;

    LogoutClickListener(SettingFragment fragment, String errorMessage) {
        this.fragment = fragment;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            fragment.mStub.clearSession();
            fragment.refreshView();
            ((PalmHospitalApplication) fragment.getActivity().getApplication())
                    .setPersonalInfo(new PersonalInfo());
            fragment.navigateHome();
            // 退出xmpp 登录
            XmppServiceHelper.sendCommand(fragment.getActivity(), 0, "loginout");
        } catch (Exception e) {
            // Any exception stops the remaining steps, and steps already done are not undone; the
            // user then sees the error message passed in by the fragment.
            e.printStackTrace();
            ToastUtil.show(fragment.getActivity(), errorMessage);
        }
    }
}
