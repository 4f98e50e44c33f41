package com.obreno.apps.baby

import android.app.Application
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/**
 * The application of every Robolectric test (robolectric.properties). Each test gets a new app and
 * new files, but statics outlive it: the database instance of an earlier test is closed and dropped
 * here, and WorkManager is started once, as the manifest's startup provider does on a device.
 * The tests store records some hours ago as today's: the local time is kept near noon, whatever the
 * hour of the run (a run soon after midnight would put them on the day before), once a test JVM.
 * Animations are off, as a device's developer option sets them: a spinning refresh indicator asks
 * for frame after frame, and Robolectric's looper would never fall idle under it.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Settings.Global.putFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val instance = BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as BabyDatabase?)?.close()
        instance.set(null, null)
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().build())
    }

    companion object {
        init {
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).hour)))
        }
    }
}
