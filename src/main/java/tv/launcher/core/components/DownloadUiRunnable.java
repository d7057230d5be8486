package tv.launcher.core.components;

import android.widget.Toast;

/** Tells the user on the UI thread that the update download has begun. */
public class DownloadUiRunnable implements Runnable {

    public final ApkDownloadTask task;

    public DownloadUiRunnable(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, "Downloading update...", Toast.LENGTH_LONG).show();
    }
}
