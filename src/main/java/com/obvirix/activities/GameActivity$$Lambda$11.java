/*
 * Periodic check that tries to move playback to a higher stream when few entries were counted
 * recently. It reads the counts in the activity's per-minute timestamps map for the current and
 * previous minute. If both counts are low, it asks contest.streams for the URL above
 * lastStreamUrl. A different URL is played through a Runnable posted to the UI thread.
 * lastTimestamp spaces the attempts apart, and pendingCount limits how many attempts are made.
 */
package com.obvirix.activities;

import rx.functions.Action1;

final class GameActivity$$Lambda$11 implements Action1 {
    private final GameActivity activity;

    GameActivity$$Lambda$11(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void call(Object obj) {
        String upperUrl;
        GameActivity gameActivity = this.activity;
        // Nothing happens without a player, or once streamChanged is set.
        if (gameActivity.player != null && !gameActivity.streamChanged) {
            // Minute index since the epoch; the int cast truncates it before it is widened back to
            // long. For example, 125000 ms gives minute 2, and the previous minute is key 1.
            long minute = (long) ((int) (System.currentTimeMillis() / 60000));
            Long currentCount = gameActivity.timestamps.get(minute);
            Long previousCount = gameActivity.timestamps.get(minute - 1);
            if (currentCount == null) {
                currentCount = Long.valueOf(0);
            }
            if (previousCount == null) {
                previousCount = Long.valueOf(0);
            }
            // Few events in the last two minutes: try moving up to a higher stream, at most every 90 seconds.
            if (currentCount.longValue() < 2 && previousCount.longValue() < 2 && currentCount.longValue() + previousCount.longValue() < 3 && gameActivity.pendingCount < 4) {
                // Attempts are spaced apart: with lastTimestamp at 10000 ms and now at 100000 ms,
                // the gap of 90000 is not greater than 90000, so nothing is tried yet.
                if (((float) (System.currentTimeMillis() - gameActivity.lastTimestamp)) > 90000.0f) {
                    // Counted on every attempt, even when no higher URL exists, so at most four
                    // attempts get past the pendingCount < 4 check.
                    gameActivity.pendingCount++;
                    if (!(gameActivity.player == null || gameActivity.contest == null || gameActivity.contest.streams == null)) {
                        upperUrl = gameActivity.contest.streams.getUpperUrl(gameActivity.lastStreamUrl);
                    } else {
                        upperUrl = null;
                    }
                    // Switches only when a URL is returned that differs, ignoring case, from
                    // lastStreamUrl. Clearing timestamps restarts the per-minute counts for the
                    // new stream.
                    if (!(upperUrl == null || upperUrl.equalsIgnoreCase(gameActivity.lastStreamUrl))) {
                        gameActivity.timestamps.clear();
                        gameActivity.runOnUiThread(new GameActivity$$Lambda$13(gameActivity, upperUrl));
                    }
                    // Updated on every attempt, whether or not a switch happened, so the next try
                    // waits another 90 seconds.
                    gameActivity.lastTimestamp = System.currentTimeMillis();
                }
            }
        }
    }
}
