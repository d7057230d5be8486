/*
 * Static helpers that read reminder settings from the application preferences and refresh the
 * server-side reminder feature flag. isReminderEnabled and getAdvanceMillis gate and offset every
 * booking in ReminderManager. hasPendingReminder tells the job service whether a booked contest
 * time is still ahead.
 */
package com.obvirix.reminder;

import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.models.AllowedFeature;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.LocoApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReminderUtil {

    public static long getAdvanceMillis() {
        // The advance before the contest defaults to 300000 ms, five minutes, when none is stored.
        return LocoApplication.getInstance().getPreferences().getRemindBeforeMillis().get((long) 300000);
    }

    public static void refreshAllowedFeatures() {
        ApiSingleton
                .instance().fetchLocoApi()
                .flatMap(LocoApi::fetchAllowedFeatures)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allowedFeatures -> {
                    for (AllowedFeature allowedFeature: allowedFeatures) {
                        // Only the entry keyed "reminder" updates the stored flag; on error the
                        // previous value stays.
                        if (allowedFeature.key.equals("reminder")) {
                            LocoApplication.getInstance().getPreferences().getReminderFeatureActive().set(allowedFeature.is_active);
                        }
                    }
                }, ReminderUtil$$Lambda$2.NO_OP);
    }

    public static boolean isReminderEnabled() {
        // The feature counts as active until the server says otherwise, and the current user must
        // also exist and have reminders turned on.
        if (LocoApplication.getInstance().getPreferences().getReminderFeatureActive().get(true)) {
            ApplicationHelper.getInstance();
            if (ApplicationHelper.getInstance().getUser() != null) {
                ApplicationHelper.getInstance();
                if (ApplicationHelper.getInstance().getUser().is_remainder_set) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBeforeAdvanceTime(long timeInMillis) {
        return System.currentTimeMillis() < timeInMillis - ReminderUtil.getAdvanceMillis();
    }

    public static boolean hasPendingReminder() {
        final long pendingReminder = LocoApplication.getInstance().getPreferences().getLastReminderTime().get((long) -1);
        // -1 marks no booked reminder, and a stored time already in the past also counts as none.
        return pendingReminder != -1 && System.currentTimeMillis() < pendingReminder;
    }

}
