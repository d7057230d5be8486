/*
 * Handles a request to book the next contest reminder. The contest comes from the intent under
 * "NextContest" or, when none is given, from the contest schedule API. In both paths the uid of
 * the last booked contest is stored so the same contest is not booked twice, and
 * ReminderManager.setReminder decides whether a reminder is actually scheduled. After a successful
 * fetch the feature flags are refreshed, and a failed fetch clears the stored reminder time.
 */
package com.obvirix.reminder;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.obvirix.LocoApplication;
import com.obvirix.models.Contest;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleReminderService extends IntentService {
    public ScheduleReminderService() {
        super("Reminder");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final String lastContestUid = LocoApplication.getInstance().getPreferences().getContestUidForWhichLastReminderSet().get("");

        Contest contest = null;
        try {
            // A null intent throws here and is handled the same way as an intent without a
            // contest.
            contest = (Contest) intent.getSerializableExtra("NextContest");
        } catch (NullPointerException e) {
            // do nothing
        }
        if(contest == null) {
            Log.d("Reminder", "fetching next contests schedules");
            ApiSingleton
                    .instance().fetchUserApi()
                    .flatMap(UserApi::fetchContestSchedules)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contests -> {
                        if(contests != null) {
                            Log.d("Reminder", "fetched contests. Count - " + contests.size());
                            Log.d("Reminder", " " + contests);
                            for(Contest fetchedContest: contests) {
                                // Books the first contest whose uid differs from the last booked
                                // one. Its start time is not checked here, so the advance check in
                                // setReminder decides.
                                if(!fetchedContest.uid.equals(lastContestUid)) {
                                    new ReminderManager(ScheduleReminderService.this).setReminder(fetchedContest.show_time);
                                    LocoApplication.getInstance().getPreferences().getContestUidForWhichLastReminderSet().set(fetchedContest.uid);
                                    Log.d("Reminder", "Last contest uid for which alarm set - " + fetchedContest.uid);
                                    break;
                                }
                            }
                        }
                        ReminderUtil.refreshAllowedFeatures();
                    }, ScheduleReminderService$$Lambda$2.CLEAR_ACTION);
            // The fetch completes asynchronously, and this method returns without waiting for it.
            return;
        }
        if(contest.uid.equals(lastContestUid)) {
            return;
        }
        new ReminderManager(this).setReminder(contest.show_time);
        Log.d("Reminder", "Service handle intent - contest present");
        LocoApplication.getInstance().getPreferences().getContestUidForWhichLastReminderSet().set(contest.uid);
        Log.d("Reminder", "last contest uid for which alarm set - " + contest.uid);
    }

    static final void clearPendingReminder() {
        // Resets the time to -1, so hasPendingReminder reports nothing and setReminder treats the
        // next time as new.
        LocoApplication.getInstance().getPreferences().getLastReminderTime().set(-1L);
    }
}
