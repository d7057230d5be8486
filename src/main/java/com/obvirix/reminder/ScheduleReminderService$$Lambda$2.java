/*
 * Error handler for the contest schedule request in ScheduleReminderService; it ignores the error
 * and clears the stored reminder time.
 */
package com.obvirix.reminder;

import rx.functions.Action1;

final class ScheduleReminderService$$Lambda$2 implements Action1 {
    static final Action1 CLEAR_ACTION = new ScheduleReminderService$$Lambda$2();

    private ScheduleReminderService$$Lambda$2() {
    }

    @Override
    public final void call(Object obj) {
        ScheduleReminderService.clearPendingReminder();
    }
}
