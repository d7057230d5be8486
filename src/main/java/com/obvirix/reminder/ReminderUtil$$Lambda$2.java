/*
 * Shared Action1 that ignores its argument; it is used to swallow errors from the feature-flag
 * request.
 */
package com.obvirix.reminder;

import rx.functions.Action1;

final class ReminderUtil$$Lambda$2 implements Action1 {
    static final Action1 NO_OP = new ReminderUtil$$Lambda$2();

    private ReminderUtil$$Lambda$2() {
    }

    @Override
    public final void call(Object obj) {
    }
}
