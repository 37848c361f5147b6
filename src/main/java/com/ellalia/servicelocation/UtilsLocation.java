/*
 * Schedules a given job service class through JobScheduler, either once inside a short time window
 * or as a repeating job. Both methods use job id 0, so scheduling with either one replaces any job
 * still pending under that id.
 */
package com.ellalia.servicelocation;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class UtilsLocation {
    private static final String TAG = "UtilsLocation";

    public static void scheduleJob(Context context, Class<?> cls) {
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, cls));
        // The job may start no earlier than 1 s after scheduling, and the override deadline makes
        // it run by 3 s at the latest.
        builder.setMinimumLatency(1000L);
        builder.setOverrideDeadline(3000L);
        builder.setRequiresCharging(false);
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
    }

    public static void scheduleJob1(Context context, Class<?> cls) {
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, cls));
        // This is a 5000 ms repeat interval, but the platform applies its own minimum period, so
        // real runs can be further apart.
        builder.setPeriodic(5000);
        builder.setRequiresCharging(false);
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
    }


}
