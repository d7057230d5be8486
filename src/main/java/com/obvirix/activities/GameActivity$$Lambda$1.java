/*
 * Shared stateless Action1 that ignores its argument and calls the activity's static noOpHookR.
 */
package com.obvirix.activities;

import rx.functions.Action1;

final class GameActivity$$Lambda$1 implements Action1 {
    /**
     * One shared instance; the private constructor keeps other instances from being made.
     */
    static final Action1 INSTANCE = new GameActivity$$Lambda$1();

    private GameActivity$$Lambda$1() {
    }

    @Override
    public final void call(Object obj) {
        GameActivity.noOpHookR();
    }
}
