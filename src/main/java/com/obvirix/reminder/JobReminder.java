/*
 * Schedules the reminder as a persisted JobScheduler job with id 100 that runs ReminderJobService,
 * as the Lollipop-and-later backend chosen by ReminderManager. schedule turns the absolute target
 * time into a delay, and cancel removes the job by the same id.
 */
package com.obvirix.reminder;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class JobReminder implements ReminderContract {

    private Context context;
    private JobScheduler jobScheduler;

    JobReminder(Context context) {
        this.context = context;
        jobScheduler = ((JobScheduler) context.getSystemService("jobscheduler"));
    }

    @Override
    public final void schedule(long timeInMillis) {
        JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, ReminderJobService.class));
        // This is the delay from now; a target ten minutes ahead gives 600000. Using it as both
        // the minimum latency and the override deadline pins the run to that moment.
        long millis = timeInMillis - System.currentTimeMillis();
        builder.setMinimumLatency(millis)
                .setOverrideDeadline(millis)
                .setRequiresCharging(false)
                .setPersisted(true);
        Log.d("Reminder", "Next Reminder in " + (millis / (1000 * 60)) + " minutes");
        if (jobScheduler != null) {
            // Earlier jobs are dropped first, so only this one stays scheduled.
            jobScheduler.cancelAll();
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public final void cancel() {
        if (jobScheduler != null) {
            jobScheduler.cancel(100);
        }
    }
}
