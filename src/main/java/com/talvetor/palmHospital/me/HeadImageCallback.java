package com.talvetor.palmHospital.me;

import com.talvetor.server.entity.PersonalInfo;

/**
 * Told how a head image upload ended: exactly one of the two methods is called per upload.
 */
public interface HeadImageCallback {

    /**
     * The personal info read back after the upload; null when the server did not accept the file.
     */
    void onUploadSuccess(PersonalInfo info);

    /**
     * Called when the upload itself fails; no info is read back then.
     */
    void onUploadFailed(Exception e);
}
