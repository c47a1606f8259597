package com.talvetor.common.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talvetor.common.util.ErrorMessageUtil;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.util.RoboAsyncTask;

/**
 * Background call of a screen: call() runs off the UI thread, then onSuccess or onException runs
 * on it. The task's @Inject fields are filled from the activity's injector when it is made.
 * <p>
 * By default a progress dialog shows while the call runs; backing out of it cancels the task
 * (its thread is interrupted, and the interruption is not reported as an error). The base success handling hands the result to the callback, if one
 * was set; the base failure handling logs the error, shows its message to the user (unless the task
 * shows it its own way, setShowError(false)) and hands it to the callback. Subclasses that
 * override either call through first.
 */
public abstract class BaseAsyncTask extends RoboAsyncTask<Object> {

    private static final String TAG = "BaseAsyncTask";

    private final Activity activity;
    private boolean showProgress;
    /**
     * Without a call to setCancelable(false), the back key dismisses the dialog and cancels the
     * task.
     */
    private boolean cancelable = true;
    private boolean showError = true;
    private ProgressDialog progressDialog;
    private Callback<Object> callback;

    /**
     * A task that shows a progress dialog while it runs.
     */
    protected BaseAsyncTask(Activity activity) {
        // Tasks made through this constructor show the progress dialog unless
        // setShowProgress(false) is called before execute().
        this(activity, true);
    }

    protected BaseAsyncTask(Activity activity, boolean showProgress) {
        super(activity);
        this.activity = activity;
        this.showProgress = showProgress;
    }

    /**
     * Whether a progress dialog shows while the task runs; set before execute().
     */
    public BaseAsyncTask setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * Whether the user may back out of the progress dialog, cancelling the task; set before
     * execute().
     */
    public BaseAsyncTask setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Whether a failure's message shows as a toast; false for a task that shows it itself.
     */
    public BaseAsyncTask setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    /**
     * The callback gets call()'s result, or its exception, after the task's own handling.
     */
    @SuppressWarnings("unchecked")
    public <T> void setCallback(Callback<T> callback) {
        // This cast is unchecked: the callback's T must match what call() returns, or a
        // ClassCastException is thrown when onSuccess hands the result over.
        this.callback = (Callback<Object>) callback;
    }

    /**
     * The activity the task was made for.
     */
    protected Activity getActivityContext() {
        return activity;
    }

    @Override
    protected void onPreExecute() throws Exception {
        super.onPreExecute();
        // A finishing activity gets no dialog, since it would have no window to show it in; the
        // task still runs.
        if (showProgress && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.base_progress_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            // A stray touch must not cancel the task, even when the back key may.
            progressDialog.setCanceledOnTouchOutside(false);
            // The listener is only set when cancelable is true, because a dialog that can't be
            // cancelled never fires it.
            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Passing true interrupts call()'s thread, and RoboAsyncTask then reports
                        // onInterrupted rather than onException.
                        cancel(true);
                    }
                });
            }
            progressDialog.show();
        }
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // Without a callback the result is dropped; subclasses that override this still call
        // through.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onException(Exception e) {
        // The error is always logged, even when setShowError(false) hides the toast.
        Log.e(TAG, "background call failed", e);
        if (showError) {
            ToastUtil.show(activity, ErrorMessageUtil.getErrorMessage(e));
        }
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * The user cancelled the task through its progress dialog: no error is reported.
     */
    @Override
    protected void onInterrupted(Exception e) {
        Log.i(TAG, "background call cancelled");
    }

    @Override
    protected void onFinally() {
        super.onFinally();
        if (progressDialog != null) {
            // The activity may already have gone away, taking the dialog's window with it.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "progress dialog already detached", e);
            }
            // The field is cleared so the task no longer holds the dialog or its activity once it
            // is done.
            progressDialog = null;
        }
    }
}
