package in.oblanix.library.ui;

import com.google.android.exoplayer2.Player;

/**
 * Follows the player that the playback answer built: the first time the stream is ready marks the
 * end of the render span that the watch event reports (streamReadyTime - streamStartTime).
 */
public class StreamPlaybackListener implements Player.Listener {

    /** The answer handler that started the stream. */
    public final Object source;
    public boolean ready;

    public StreamPlaybackListener(Object source) {
        this.source = source;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !ready) {
            ready = true;
            PlayerActivity.streamReadyTime = System.currentTimeMillis();
            PlayerActivity.playerFocusReady = true;
        }
    }
}
