/*
 * Picks the reminder backend by API level and books reminders a fixed advance before a contest's
 * start time. setReminder schedules at once when reminders are enabled and the time is new and far
 * enough ahead. Otherwise it parks the time in a static field shared by all instances, and
 * scheduleSavedReminder books it later if the conditions then hold.
 */
package com.obvirix.reminder;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obvirix.LocoApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReminderManager {

    private ReminderContract reminder;
    private SimpleDateFormat dateFormat;
    /**
     * Contest time saved for later booking; -1 means none.
     */
    private static long scheduledTime = -1;

    public ReminderManager(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            reminder = new JobReminder(context);
        } else {
            reminder = new AlarmReminder(context);
        }
        dateFormat = new SimpleDateFormat("dd/MM/yy hh:mm:ss", Locale.ENGLISH);
    }

    public final void scheduleSavedReminder() {
        // The saved time must be more than the advance ahead of now; with an advance of 300000 and
        // saved time T, this requires now < T - 300000. The field is reset after booking.
        if (ReminderUtil.isReminderEnabled() && scheduledTime != -1 && reminder != null && System.currentTimeMillis() < scheduledTime - ReminderUtil.getAdvanceMillis()) {
            long timeInMillis = scheduledTime - ReminderUtil.getAdvanceMillis();
            LocoApplication.getInstance().getPreferences().getLastReminderTime().set(scheduledTime);
            cancelReminder();
            reminder.schedule(timeInMillis);
            logReminder(timeInMillis, true);
            scheduledTime = -1;
        }
    }

    public final void setReminder(long timeInMillis) {
        long pendingTime = LocoApplication.getInstance().getPreferences().getLastReminderTime().get((long) -1);
        // The stored value is the contest time, not the trigger time, so a repeat call for the
        // same contest is skipped and parked instead.
        final boolean isAlreadySet = pendingTime != -1 && pendingTime == timeInMillis;

        if (ReminderUtil.isReminderEnabled() && !isAlreadySet && reminder != null && ReminderUtil.isBeforeAdvanceTime(timeInMillis)) {
            LocoApplication.getInstance().getPreferences().getLastReminderTime().set(timeInMillis);
            // With the default advance, a contest at T triggers at T - 300000, five minutes early.
            timeInMillis -= ReminderUtil.getAdvanceMillis();
            cancelReminder();
            reminder.schedule(timeInMillis);
            logReminder(timeInMillis, true);
        } else {
            scheduledTime = timeInMillis;
            if (ReminderUtil.isBeforeAdvanceTime(timeInMillis)) {
                logReminder(timeInMillis - ReminderUtil.getAdvanceMillis(), false);
            }
        }
    }

    public final void cancelReminder() {
        if (reminder != null) {
            reminder.cancel();
            Log.d("Reminder", "Cancelled current Reminder");
        }
    }

    private void logReminder(long timeInMillis, boolean isNew) {
        String text = isNew ? "New Reminder - " : "Current Reminder - ";
        Log.d("Reminder", text + dateFormat.format(new Date(timeInMillis)));
    }
}
