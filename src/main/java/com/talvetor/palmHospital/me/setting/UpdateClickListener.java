/*
 * Positive button of the update dialog. It opens an UpdateVersionDialog built from the
 * VersionInfo's download URL and shows it through the settings fragment's FragmentManager.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.DialogInterface;

import com.talvetor.server.entity.VersionInfo;

class UpdateClickListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    private final VersionInfo versionInfo;

    UpdateClickListener(SettingFragment fragment, VersionInfo versionInfo) {
        this.fragment = fragment;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The alert is not dismissed here, because an AlertDialog's own buttons close it after the
        // click.
        com.talvetor.palmHospital.updateVersion.UpdateVersionDialog.newInstance(versionInfo.getDownloadUrl())
                .show(fragment.getFragmentManager(),
                        null);
    }

}
