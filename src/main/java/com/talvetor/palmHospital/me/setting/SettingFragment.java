/*
 * Main settings screen. It reads the PersonalInfo from the application in onViewCreated and again
 * in every onStart. refreshView then shows either the login row or the account rows and logout
 * button, depending on ServerApi.isLoggedIn, along with the real-name hint and the app version.
 * One onClick sends each item, by view id, to another screen, a dialog or a task. Helper classes
 * in this package call back into mStub, refreshView, navigateHome and showUpdateDialog, which is
 * why those members are package-private.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.accountManager.newpg.ModifyPwdActivity;
import com.talvetor.palmHospital.home.GuideActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.personalCenter.PushSettingActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.VersionInfo;

public class SettingFragment extends RoboSherlockFragment implements View.OnClickListener {

    private View modifyPwdItem;
    private View feedbackItem;

    private View loggedInField;
    private Button logoutButton;

    private View loginField;
    private TextView realnameHintText;

    private View personalInfoItem;
    private View aboutItem;
    private View licenseItem;
    private View xsdhItem; //新手导航
    private View tsszItem; //推送设置
    private View currentAccountItem;
    private View versionCheckItem;
    private TextView currentVersionText;

    /**
     * Package-private so LogoutClickListener and VersionCheckTask can reach the server API through
     * the fragment.
     */
    @Inject
    ServerApi mStub;

    @Inject
    Application application;

    private PersonalInfo personalInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, so the root's layout attributes are not turned into parameters
        // here; the container attaches the returned view itself.
        return inflater.inflate(
                R.layout.personal_setting_fragment_settings, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded here so the field is set before any refresh; onStart loads it again.
        personalInfo = ((PalmHospitalApplication) application)
                .getPersonalInfo();

        // Views are looked up first, because the listener calls below need them.
        bindViews();

        modifyPwdItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        loginField.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        personalInfoItem.setOnClickListener(this);
        licenseItem.setOnClickListener(this);
        versionCheckItem.setOnClickListener(this);
        tsszItem.setOnClickListener(this);
        xsdhItem.setOnClickListener(this);
        currentAccountItem.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start so changes made elsewhere, such as a logout or real-name
        // attestation, show here. onStart follows onViewCreated, so the first refresh of the view
        // happens here.
        personalInfo = ((PalmHospitalApplication) application)
                .getPersonalInfo();
        refreshView();
    }

    private void bindViews() {
        // getView() returns the view built in onCreateView once it exists, which is why this runs
        // from onViewCreated; every lookup below goes through it.
        modifyPwdItem = getView().findViewById(R.id.setting_modify_pwd);
        feedbackItem = getView().findViewById(R.id.setting_feedback);
        loggedInField = getView().findViewById(R.id.setting_logined_field_1);
        logoutButton = (Button) getView().findViewById(R.id.setting_logout_btn);
        loginField = getView().findViewById(R.id.setting_login_field);
        realnameHintText = (TextView) getView().findViewById(
                R.id.current_account_realname_hint_text);
        personalInfoItem = getView().findViewById(R.id.setting_personal_info);
        aboutItem = getView().findViewById(R.id.about);
        licenseItem = getView().findViewById(R.id.license);
        versionCheckItem = getView().findViewById(R.id.versionCheck);
        currentVersionText = (TextView) getView().findViewById(R.id.currVersion);
        xsdhItem = getView().findViewById(R.id.setting_xsdh);
        tsszItem = getView().findViewById(R.id.setting_tssz);
        currentAccountItem = getView().findViewById(R.id.setting_current_account);
    }


    /**
     * Package-private so LogoutClickListener can call it right after clearing the session. The
     * real-name hint uses the personalInfo field as it was last loaded, not the application's
     * current value.
     */
    final void refreshView() {
        // The login row while logged out; the account rows and logout while logged in.
        boolean loggedIn = mStub.isLoggedIn();
        loginField.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        loggedInField.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        logoutButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Only status 0 shows the real-name hint; other values hide it but keep its space, since
        // INVISIBLE is used rather than GONE.
        if (personalInfo.getRealNameStatus() == 0) {
            realnameHintText.setVisibility(View.VISIBLE);
        } else {
            realnameHintText.setVisibility(View.INVISIBLE);
        }
        // Shows the hospital name, a space, and then the installed version name, or the
        // unknown-version text if the package lookup fails.
        currentVersionText.setText(new StringBuilder(getString(R.string.hospital_name)).append(" ").append(getVersionName()).toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch matches one view id registered in onViewCreated; an id with no matching
        // branch is ignored.
        if (id == R.id.setting_modify_pwd) {
            startIntent(new Intent(getActivity(), ModifyPwdActivity.class));
        } else if (id == R.id.setting_feedback) {
            startIntent(new Intent(getActivity(), FeedbackActivity.class));
        } else if (id == R.id.setting_logout_btn) {
            showLogoutDialog();
        } else if (id == R.id.setting_login_field) {
            startActivity(LoginActivity.createIntent(getActivity()));
        } else if (id == R.id.setting_personal_info) {
        } else if (id == R.id.about) {
            openAbout();
        } else if (id == R.id.license) {
            new com.talvetor.palmHospital.view.LicenseDialog(getActivity()).show();
        } else if (id == R.id.versionCheck) {
            checkVersion();
        } else if (id == R.id.setting_tssz) {
            openPushSettings();
        } else if (id == R.id.setting_xsdh) {
            openGuide();
        } else if (id == R.id.setting_current_account) {
            openAccountSettings();
        }
    }

    private void openAccountSettings() {
        startActivity(new Intent(getActivity(), AccountSettingActivity.class));
    }

    private void openAbout() {
        startActivity(AboutUsActivity.newIntent(getActivity()));
    }

    private void showLogoutDialog() {
        // This error text is handed to LogoutClickListener, which shows it if any logout step
        // throws.
        final String errorMessage = getResources().getString(R.string.person_center_system_error);
        final String exitTitle = getResources().getString(R.string.person_center_alert_exit);
        final String positiveLabel = getResources().getString(R.string.person_center_alert_btn_sure);
        final String negativeLabel = getResources().getString(R.string.person_center_alert_btn_cancle);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(exitTitle);
        // The positive button runs the full logout; the negative button only dismisses the dialog.
        alertBuilder.setPositiveButton(positiveLabel, new LogoutClickListener(this, errorMessage));
        alertBuilder.setNegativeButton(negativeLabel, new LogoutCancelListener(this));
        alertBuilder.create().show();
    }

    final void navigateHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // With CLEAR_TOP, if HomeActivity is already in the task, every activity above it,
        // including the one hosting this fragment, is finished rather than stacking a new home
        // screen on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startIntent(Intent it) {
        startActivity(it);
    }

    private void checkVersion() {
        // If UpdateVersionDialog reports an update in progress, the dialog is shown again, built
        // with an empty argument, instead of starting a new version check.
        if (com.talvetor.palmHospital.updateVersion.UpdateVersionDialog.isUpdating(getActivity())) {
            final com.talvetor.palmHospital.updateVersion.UpdateVersionDialog overVerison = com.talvetor.palmHospital.updateVersion.UpdateVersionDialog
                    .newInstance("");
            overVerison.show(getFragmentManager(), null);

        } else {
            // Otherwise the check runs in VersionCheckTask, which calls showUpdateDialog with the
            // fetched VersionInfo.
            final VersionCheckTask vt = new VersionCheckTask(this,
                    getActivity());
            vt.execute();
        }

    }

    void showUpdateDialog(VersionInfo info) throws PackageManager.NameNotFoundException {
        // Compares the installed versionCode with the server's. With installed 5 and server 6, the
        // dialog opens; with 6 and 6, or a lower server code, only the no-new-version toast shows.
        if (getVersionCode() < info.getVersionCode()) {
            final String title = getResources().getString(
                    R.string.person_center_alter_find_new);
            final String versionLabel = getResources().getString(
                    R.string.person_center_alter_verson);
            final String infoLabel = getResources().getString(
                    R.string.person_center_alter_updatainfo);
            final String updateLabel = getResources().getString(
                    R.string.person_center_alter_download);
            final String cancelLabel = getResources().getString(
                    R.string.person_center_alert_btn_cancle);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The message is the version label plus the server's version name, a line break, and
            // then the info label plus the update notes.
            String message = new StringBuilder(versionLabel).append(
                    info.getVersionName()).append("\n").append(infoLabel)
                    .append(info.getUpdateInfo()).toString();
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(updateLabel, new UpdateClickListener(this, info));
            builder.setNegativeButton(cancelLabel, new UpdateCancelListener(this));
            // The dialog is not cancelable, so neither back nor a tap outside can close it; one of
            // the two buttons must be pressed.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            final String notHint = getResources().getString(
                    R.string.person_center_alter_not_find_new);
            ToastUtil.show(getActivity(), notHint);
        }
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // Unlike getVersionName, this throws NameNotFoundException up to showUpdateDialog and
        // VersionCheckTask instead of falling back to a default.
        return getActivity().getPackageManager().getPackageInfo(
                getActivity().getPackageName(), 0).versionCode;
    }

    private String getVersionName() {
        String versionName;
        PackageManager mPackageManager = getActivity().getPackageManager();
        try {
            versionName = mPackageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup falls back to the unknown-version text, so refreshView does not
            // throw from this call.
            versionName = getString(R.string.unkown_version);
        }
        return versionName;
    }

    /**
     * 新手导航
     */
    private void openGuide() {
        Intent it = new Intent(getActivity(), GuideActivity.class);
        it.putExtra("type","fromSetting");
        startActivity(it);
    }

    /**
     * 消息推送
     */
    private void openPushSettings() {
    	startActivity(new Intent(getActivity(), PushSettingActivity.class));
    }

}
