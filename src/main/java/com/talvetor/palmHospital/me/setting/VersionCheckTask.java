/*
 * Fetches the server's VersionInfo for SettingFragment. call returns it from
 * fragment.mStub.getVersionInfo, and onSuccess passes it, after the base success handling, to
 * showUpdateDialog. That method then chooses between the update dialog and the no-update toast.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.entity.VersionInfo;

import org.json.JSONException;

class VersionCheckTask extends
        BaseAsyncTask {

    final SettingFragment fragment;

    protected VersionCheckTask(SettingFragment fragment, Activity context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws JSONException {
        return fetchVersionInfo();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // The Object arriving here is the VersionInfo returned by call, so the cast matches.
        onVersionFetched((VersionInfo) result);
    }

    public VersionInfo fetchVersionInfo() throws JSONException {

        return fragment.mStub.getVersionInfo();
    }

    protected void onVersionFetched(VersionInfo result)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        fragment.showUpdateDialog(result);
    }

}
