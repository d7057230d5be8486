package in.oblanix.library.ui;

import com.google.android.exoplayer2.Player;

/** Follows the screen's player: once it is ready, the pause button's focus styling may read it. */
public class PlayerStateListener implements Player.Listener {

    public final PlayerActivity activity;

    public PlayerStateListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            PlayerActivity.playerFocusReady = true;
            PlayerActivity.playerReadyTime = System.currentTimeMillis();
        }
    }
}
