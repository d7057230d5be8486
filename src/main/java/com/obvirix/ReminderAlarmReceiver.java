/*
 * Handles a reminder alarm by choosing a title and message, showing a reminder notification when
 * allowed, and starting ScheduleReminderService. Texts come from the stored response, chosen by
 * language and a rotating index, with string resources as the fallback.
 */
package com.obvirix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvirix.models.ReminderText;
import com.obvirix.models.ReminderTextsResponse;
import com.obvirix.reminder.ReminderUtil;
import com.obvirix.reminder.ScheduleReminderService;
import com.lacronicus.easydatastorelib.IntEntry;
import com.showtimeapp.R;

/**
 * Broadcast receiver to receive reminder alarms.
 */

public class ReminderAlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("remind", "onReceive of ReminderAlarmReceicer");
        Bundle bundle = new Bundle();
        // The "true" flag makes NotificationsManager treat this as a reminder, so it adds rem_
        // fields and logs a delivered_reminder event.
        bundle.putString("isReminder", "true");
        ReminderText reminderText = new ReminderText();

        ReminderTextsResponse reminderTextsResponse = LocoApplication.getInstance().getPreferences().getReminderTextsResponse().get();
        if (reminderTextsResponse != null && reminderTextsResponse.reminder_texts != null && reminderTextsResponse.reminder_texts.size() != 0) {
            IntEntry reminderIndexToUseNowEntry = LocoApplication.getInstance().getPreferences().getReminderIndexToUseNext();
            int reminderIndexToUseNow = reminderIndexToUseNowEntry.get(0);

            reminderText = reminderTextsResponse.getRemainderTextForGivenLanguageAndIndex(
                    LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1),
                    reminderIndexToUseNow
            );

            // With no text for this language and index, the bundled strings are used, but the
            // index still advances below.
            if (reminderText == null) {
                reminderText = new ReminderText();
                reminderText.title = context.getString(R.string.reminder_title);
                reminderText.message = context.getString(R.string.reminder_message);
            }

            Log.d("remind", "Got remainder texts from store");

            int reminderTextsSize = reminderTextsResponse.reminder_texts != null ? reminderTextsResponse.reminder_texts.size() : 0;

            // Cycles through the texts. With 3 texts, index 0 becomes 1, and index 2 fails 2 < 2
            // and wraps to 0. An index already past the end also resets to 0.
            int indexToTheNextTime = reminderIndexToUseNow < reminderTextsSize - 1 ? reminderIndexToUseNow + 1 : 0;
            LocoApplication.getInstance().getPreferences().getReminderIndexToUseNext().set(indexToTheNextTime);

            Log.d("remind", "Index incremented and put into store: " + (reminderIndexToUseNow + 1));
        } else {
            reminderText.title = context.getString(R.string.reminder_title);
            reminderText.message = context.getString(R.string.reminder_message);
            Log.d("remind", "can't get reminder text, using local one");
        }

        // Shown only when reminders are enabled and the app is not in the foreground. The index
        // update, the -1 reset of the last reminder time and the service start run either way.
        if (ReminderUtil.isReminderEnabled() && !LocoApplication.isForeground) {

            NotificationsManager.showNotification(
                    context,
                    reminderText.title,
                    reminderText.message,
                    null,
                    bundle);
        }
        LocoApplication.getInstance().getPreferences().getLastReminderTime().set(-1L);
        Log.d("remind", "Starting service from reminder alarm receiver");
        context.startService(new Intent(context, ScheduleReminderService.class));
    }
}
