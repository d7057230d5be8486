/*
 * Runnable posted to the UI thread that plays the given stream URL and then turns audio-only mode
 * off, unless the activity is finishing.
 */
package com.obvirix.activities;

final class GameActivity$$Lambda$13 implements Runnable {
    private final GameActivity activity;
    private final String streamUrl;

    GameActivity$$Lambda$13(GameActivity gameActivity, String str) {
        this.activity = gameActivity;
        this.streamUrl = str;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        String str = this.streamUrl;
        // Guard so that a switch queued before finish() does not start playback on an activity
        // that is closing.
        if (!gameActivity.isFinishing()) {
            gameActivity.playStream(str);
            gameActivity.setAudioOnly(false);
        }
    }
}
