package com.obreno.apps.baby

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.obreno.apps.baby.model.BabyDatabase

/**
 * The application of every Robolectric test (robolectric.properties). Each test gets a new app and
 * new files, but statics outlive it: the database instance of an earlier test is closed and dropped
 * here, and WorkManager is started once, as the manifest's startup provider does on a device.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val instance = BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as BabyDatabase?)?.close()
        instance.set(null, null)
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().build())
    }
}
