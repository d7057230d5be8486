package tv.launcher.core;

import java.util.TimerTask;

import in.oblanix.library.MainActivity;

/** Refreshes the main screen's landing data each time the timer fires. */
public class MainTimerTask extends TimerTask {

    public final MainActivity activity;

    public MainTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.triggerLandingFetch(activity);
    }
}
