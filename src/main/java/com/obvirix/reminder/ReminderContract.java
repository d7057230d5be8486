/*
 * Common interface for the alarm-based and job-based reminder backends that ReminderManager picks
 * between.
 */
package com.obvirix.reminder;

public interface ReminderContract {

    void schedule(long timeInMillis);

    void cancel();
}
