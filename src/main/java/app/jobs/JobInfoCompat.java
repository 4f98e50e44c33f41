/*
 * Sets a JobInfo builder's trace tag to the given work spec id.
 */
package app.jobs;

import android.app.job.JobInfo;

public abstract class JobInfoCompat {
    public static void applyTraceTag(JobInfo.Builder builder, String workSpecId) {
        builder.setTraceTag(workSpecId);
    }
}
