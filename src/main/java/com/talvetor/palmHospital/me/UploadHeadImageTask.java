/*
 * Writes a given bitmap to a JPEG file in the image directory, uploads that file and, if the
 * upload succeeds, reads the personal info back from the server. call() runs uploadHeadImage() in
 * the background. The base class then sends the result to onSuccess() or an error to
 * onException(), and each of those also informs the optional HeadImageCallback.
 */
package com.talvetor.palmHospital.me;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.util.FileUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;

import java.io.File;
import java.io.FileOutputStream;

public class UploadHeadImageTask extends BaseAsyncTask {

    private Activity activity;
    private Bitmap bitmap;
    private HeadImageCallback callback;

    @Inject
    private ServerApi mStub;

    @Override
    public Object call() throws Exception {
        return uploadHeadImage();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        handleUploaded((PersonalInfo) result);
    }

    protected UploadHeadImageTask(Activity activity, Bitmap bitmap, HeadImageCallback callback) {
        super(activity);
        this.activity = activity;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    /**
     * Returns null when the server reports that the upload failed, so onSuccess and the callback
     * then receive null instead of an exception.
     */
    public PersonalInfo uploadHeadImage() throws Exception {

        // Every upload uses the same file name, and saveBitmap deletes any existing file first, so
        // each run replaces the previous file.
        File file = FileUtil.getFile("head_img_zoom.jpg", FileUtil.TYPE_IMAGE);
        saveBitmap(file, bitmap);
        boolean success = mStub.uploadFile(file);
        if (success) {
            return mStub.getPersonalInfo();
        }
        return null;
    }

    protected void handleUploaded(PersonalInfo perInfo) throws PackageManager.NameNotFoundException {
        super.onSuccess(perInfo);
        if (callback != null) {
            callback.onUploadSuccess(perInfo);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (callback != null) {
            callback.onUploadFailed(e);
        }
    }

    /**
     * A null bitmap becomes an exception with a localized message, which reaches onException and
     * the callback's onUploadFailed.
     */
    private void saveBitmap(File imgFile, Bitmap bitmap) throws Exception {
        FileOutputStream outStream = null;
        if (bitmap == null) {
            throw new Exception(activity.getString(R.string.image_not_find));
        }
        if (imgFile.exists()) {
            imgFile.delete();
        }

        outStream = new FileOutputStream(imgFile);

        // Quality 100 is the highest JPEG setting, so the file is as large as the encoder makes it
        // for this bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        outStream.close();
    }

}
