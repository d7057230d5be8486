/*
 * Stateless Rx callback, shared through the static instance, that discards its argument and calls
 * BaseActivity.ignoreEventTwo.
 */
package com.obvirix.ui;

import rx.functions.Action1;

public final class IgnoreEventTwoAction implements Action1 {
    public static final Action1 instance = new IgnoreEventTwoAction();

    private IgnoreEventTwoAction() {
    }

    @Override
    final public void call(Object ignored) {
        BaseActivity.ignoreEventTwo();
    }
}
