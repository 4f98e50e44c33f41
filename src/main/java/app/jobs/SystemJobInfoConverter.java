/*
 * Stores a work Configuration, an enabled flag, and a ComponentName that names SystemJobService in
 * the application's package. All three are fixed at construction. TAG is a logger tag built with
 * the shared prefix.
 */
package app.jobs;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import app.work.Configuration;
import app.work.Logger;

public final class SystemJobInfoConverter {
    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");

    public final Configuration config;
    public final ComponentName componentName;
    public final boolean enabled;

    public SystemJobInfoConverter(Context context, Configuration config, boolean enabled) {
        this.config = config;
        Context appContext = context.getApplicationContext();
        this.componentName = new ComponentName(appContext, SystemJobService.class);
        this.enabled = enabled;
    }
}
