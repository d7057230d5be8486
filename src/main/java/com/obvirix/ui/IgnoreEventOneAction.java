/*
 * Stateless Rx callback, shared through the static instance, that discards its argument and calls
 * BaseActivity.ignoreEventOne.
 */
package com.obvirix.ui;

import rx.functions.Action1;

public final class IgnoreEventOneAction implements Action1 {
    public static final Action1 instance = new IgnoreEventOneAction();

    private IgnoreEventOneAction() {
    }

    @Override
    final public void call(Object ignored) {
        BaseActivity.ignoreEventOne();
    }
}
