/*
 * Schedules and cancels one wake-up alarm that broadcasts to ReminderAlarmReceiver, as the
 * pre-Lollipop backend chosen by ReminderManager. The constructor builds a single PendingIntent
 * that schedule and cancel both reuse, so cancel matches the alarm that schedule set.
 */
package com.obvirix.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvirix.ReminderAlarmReceiver;

public class AlarmReminder implements ReminderContract {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    AlarmReminder(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, ReminderAlarmReceiver.class);
        // Request code 100 together with the receiver intent identifies this PendingIntent, and
        // FLAG_ONE_SHOT lets it be sent only once.
        pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public final void schedule(long timeInMillis) {
        // From KitKat on, set may be batched and delivered late, so setExact is used to keep the
        // wall-clock trigger time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }

    @Override
    public final void cancel() {
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
