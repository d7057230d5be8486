/*
 * Runs when the scheduled reminder job fires. It shows a reminder notification if a booked future
 * reminder time is still stored, then refreshes the feature flags and fetches contest schedules to
 * book the next reminder. Reminder texts rotate through an index stored in preferences and fall
 * back to string resources when none are available. onStartJob returns true because the schedule
 * fetch finishes asynchronously, and jobFinished is called from the success or error callback. The
 * stopped flag, set by onStopJob or by a failed fetch, makes later starts on the same instance
 * finish at once.
 */
package com.obvirix.reminder;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Bundle;
import android.util.Log;

import com.obvirix.LocoApplication;
import com.obvirix.NotificationsManager;
import com.obvirix.models.Contest;
import com.obvirix.models.ReminderText;
import com.obvirix.models.ReminderTextsResponse;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.showtimeapp.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReminderJobService extends JobService {

    boolean stopped = false;

    private Subscription subscription;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d("Reminder", "Job Service Started");

        if (!stopped) {


            if (ReminderUtil.hasPendingReminder()) {
                Bundle bundle = new Bundle();
                // This extra is passed with the notification to mark it as a reminder.
                bundle.putString("isReminder", "true");

                ReminderText reminderText = new ReminderText();
                ReminderTextsResponse reminderTextsResponse = LocoApplication.getInstance().getPreferences().getReminderTextsResponse().get();
                if (reminderTextsResponse != null && reminderTextsResponse.reminder_texts != null &&
                        reminderTextsResponse.reminder_texts.size() != 0) {
                    // Index of the next text to show, or 0 if none was saved.
                    int pos = LocoApplication.getInstance().getPreferences().getReminderIndexToUseNext().get(0);

                    ReminderText reminderTextFetched = reminderTextsResponse.getRemainderTextForGivenLanguageAndIndex(
                            LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1), pos);

                    // No text exists for the current language and index, so the default title and
                    // message resources are used.
                    if (reminderTextFetched == null) {
                        reminderText.title = getString(R.string.reminder_title);
                        reminderText.message = getString(R.string.reminder_message);
                    } else {
                        reminderText = reminderTextFetched;
                    }
                    // Advances the index and wraps to 0 after the last entry; with three texts, 0
                    // becomes 1, 1 becomes 2 and 2 becomes 0.
                    pos = (pos < (reminderTextsResponse.reminder_texts != null ? reminderTextsResponse.reminder_texts.size() : 0) - 1) ? pos + 1 : 0;

                    Log.d("ReminderText", "Index - " + pos);
                    Log.d("ReminderText", "Next Reminder Text - " + reminderTextsResponse.reminder_texts.get(pos));

                    LocoApplication.getInstance().getPreferences().getReminderIndexToUseNext().set(pos);
                } else {
                    reminderText.title = getString(R.string.reminder_title);
                    reminderText.message = getString(R.string.reminder_message);
                }

                if (ReminderUtil.isReminderEnabled()) {
                    NotificationsManager.showNotification(this, reminderText.title, reminderText.message, null, bundle);
                    Log.d("Reminder", "Notification sent");
                }
            }

            // The flag refresh runs in the background, separate from this job, and its result only
            // affects later isReminderEnabled checks.
            ReminderUtil.refreshAllowedFeatures();

            final String lastContestUid = LocoApplication.getInstance().getPreferences().getContestUidForWhichLastReminderSet().get("");

            subscription = ApiSingleton
                .instance().fetchUserApi()
                .flatMap(UserApi::fetchContestSchedules)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contests -> {
                    if(contests != null && contests.size() > 0) {
                        for (Contest contest: contests) {
                            Log.d("Reminder", "Contest : " + contest.show_time);
                            // Takes the first contest that is still in the future and differs from
                            // the one last booked, then stops; setReminder itself decides whether
                            // it is far enough ahead to schedule.
                            if (!contest.uid.equals(lastContestUid) && contest.show_time > System.currentTimeMillis()) {
                                new ReminderManager(ReminderJobService.this).setReminder(contest.show_time);
                                LocoApplication.getInstance().getPreferences().getContestUidForWhichLastReminderSet().set(contest.uid);
                                break;
                            }
                        }
                    } else {
                        // With no contests, the stored time is cleared so that hasPendingReminder
                        // reports nothing pending.
                        LocoApplication.getInstance().getPreferences().getLastReminderTime().set(-1L);
                        Log.d("Reminder", "No Contests found!");
                    }
                    // false tells the scheduler not to retry, because the next job comes from
                    // setReminder.
                    Log.d("Reminder", "Job finished"); jobFinished(params, false);
                }, throwable -> {
                    LocoApplication.getInstance().getPreferences().getLastReminderTime().set(-1L);
                    Log.d("Reminder", "Job Scheduling failed");
                    stopped = true;
                    jobFinished(params, false);
                });
        } else {
            jobFinished(params, false);
        }
        // true signals that work may still be running, and each path calls jobFinished itself.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("Reminder", "Job cancelled");
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clearing the stored time means a later setReminder for the same contest time is not
        // treated as already set.
        LocoApplication.getInstance().getPreferences().getLastReminderTime().set(-1L);
        stopped = true;
        // false means the system does not reschedule the interrupted job.
        return false;
    }
}
