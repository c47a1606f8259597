/*
 * Runs a single package download on a background thread and mirrors its progress in whichever
 * dialog is showing. All instances share the static download field: onActivityCreated may start a
 * new Download and store it there. Each visible dialog polls that field every REFRESH_INTERVAL ms
 * between onResume and onPause. The worker thread writes progress, finished and error, and the
 * dialog only reads them. When the fetch succeeds, the installer is posted to the main looper, so
 * it still opens after the dialog is gone.
 */
package com.talvetor.palmHospital.updateVersion;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetor.palm.dongguanrenmin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package and shows the progress. One download runs at a time for the
 * whole app: a dialog opened with an empty URL while it runs only shows its progress. Hiding the
 * dialog leaves the download running; when it completes the installer is opened.
 */
public class UpdateVersionDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "UpdateVersionDialog";
    private static final String KEY_URL = "UpdateVersionDialog.url";
    private static final String APK_NAME = "update.apk";
    /**
     * Milliseconds between progress redraws, about three a second.
     */
    private static final long REFRESH_INTERVAL = 300;

    /** The download in progress or last run; shared by every dialog instance. */
    private static Download download;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Bound to the main looper because refreshProgress touches views; the same handler both posts
     * and removes refreshTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after every redraw, so polling goes on until onPause removes it.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /**
     * @param url the package to download; empty to only show the download already running
     */
    public static UpdateVersionDialog newInstance(String url) {
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Whether a download of the new version is still running.
     */
    public static boolean isUpdating(Context context) {
        // Reads the static field once into a local, so the null check and the finished check see
        // the same Download.
        Download current = download;
        return current != null && !current.finished;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_version, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        progressText = (TextView) view.findViewById(R.id.update_progress_text);
        view.findViewById(R.id.update_hide).setOnClickListener(this);
        getDialog().setTitle(R.string.update_title);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // newInstance stored the URL in the arguments, so it is still there when the fragment is
        // recreated.
        String url = getArguments().getString(KEY_URL);
        // A new download starts only from a URL and never beside a running one.
        if (!TextUtils.isEmpty(url) && !isUpdating(getActivity())) {
            // The application context is kept rather than the activity because the Download
            // outlives the dialog and still needs a context to open the installer.
            Context appContext = getActivity().getApplicationContext();
            // Replacing the field drops the previous, finished Download; the new one writes to the
            // same file.
            download = new Download(appContext, url, targetFile(appContext));
            new Thread(download, TAG).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts polling as soon as the dialog is visible; onPause stops it so that no redraw runs
        // while the dialog is hidden.
        handler.post(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onClick(View v) {
        // The download goes on in the background.
        dismiss();
    }

    private void refreshProgress() {
        Download current = download;
        // Nothing has been started yet, as when the first dialog was opened with an empty URL.
        if (current == null) {
            return;
        }
        progressBar.setProgress(current.progress);
        // error is written before finished becomes true, so once finished is seen, error already
        // holds any failure message; finished with no error means success.
        if (!current.finished) {
            progressText.setText(getString(R.string.update_downloading, current.progress));
        } else if (current.error == null) {
            progressText.setText(R.string.update_finished);
        } else {
            progressText.setText(getString(R.string.update_failed, current.error));
        }
    }

    private static File targetFile(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // cache directory is used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name is fixed, so each download overwrites the previous package.
        return new File(dir, APK_NAME);
    }

    /**
     * Fetches the package into a file, keeping the percentage done; on success opens the installer
     * on the main thread.
     */
    private static final class Download implements Runnable {
        private final Context context;
        private final String url;
        private final File file;
        /**
         * volatile because the download thread writes these fields while the main thread reads
         * them in refreshProgress.
         */
        volatile int progress;
        volatile boolean finished;
        volatile String error;

        Download(Context context, String url, File file) {
            this.context = context;
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            try {
                fetch();
                // Reached only when fetch returns without an exception. install shows a Toast and
                // starts an activity, so it is posted to the main thread instead of running here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        install();
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + url, e);
                error = e.getMessage();
            } finally {
                // Set last, after progress and any error are written, so the dialog shows a final
                // state only once both are in place.
                finished = true;
            }
        }

        private void fetch() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as a failure, and the message carries the
                // status, for example "HTTP 404", which the dialog then shows.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // -1 when the server sends no length; the percentage then stays unchanged until it
                // is set to 100 after the loop.
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0) {
                            // Multiplies before dividing so integer math keeps the percentage:
                            // 4096 of 8192 bytes gives 4096*100/8192 = 50.
                            progress = (int) (done * 100 / total);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // Set after a complete read, so a download of unknown length still ends at 100.
                progress = 100;
            } finally {
                connection.disconnect();
            }
        }

        private void install() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package-archive MIME type makes the system installer the handler for this file.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // The context is the application context, not an activity, so starting an activity
            // from it needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.update_no_installer, Toast.LENGTH_LONG).show();
            }
        }
    }
}
