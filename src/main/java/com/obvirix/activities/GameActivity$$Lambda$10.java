/*
 * Error handler for the stream subscription: clears the activity's streamSubscription reference
 * and prints the stack trace of the received throwable.
 */
package com.obvirix.activities;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.functions.Action1;

final class GameActivity$$Lambda$10 implements Action1 {
    private final GameActivity activity;

    GameActivity$$Lambda$10(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void call(Object obj) {
        GameActivity gameActivity = this.activity;
        // The cast is unchecked at compile time, so a non-Throwable argument throws
        // ClassCastException here, before the field is cleared.
        Throwable th = (Throwable) obj;
        gameActivity.streamSubscription = null;
        ThrowableExtension.printStackTrace(th);
    }
}
