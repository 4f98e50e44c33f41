package com.obreno.apps.baby

import androidx.activity.ComponentActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A test of one screen shown in an activity (a plain ComponentActivity unless given), destroyed after each test. */
abstract class ActivityScreenTest(type: Class<out ComponentActivity> = ComponentActivity::class.java) {
    protected val controller = Robolectric.buildActivity(type).setup()
    protected val activity: ComponentActivity = controller.get()

    @After
    fun closeActivity() {
        // Compose's main-thread dispatcher outlives the test: leave it nothing pending.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
