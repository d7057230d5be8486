package in.oblanix.library.ui;

import android.os.CountDownTimer;

/** Counts the seconds the player plays, which the watch event reports when the screen stops. */
public class WatchTimer extends CountDownTimer {

    public final PlayerActivity activity;

    public WatchTimer(PlayerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PlayerActivity.exoPlayer != null && PlayerActivity.exoPlayer.isPlaying()) {
            PlayerActivity.lastWatchSeconds++;
        }
    }

    @Override
    public void onFinish() {
    }
}
