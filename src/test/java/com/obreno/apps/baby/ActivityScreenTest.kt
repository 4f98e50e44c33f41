package com.obreno.apps.baby

import androidx.activity.ComponentActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A test of one screen shown in a ComponentActivity, which is destroyed after each test. */
abstract class ActivityScreenTest {
    protected val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    protected val activity: ComponentActivity = controller.get()

    @After
    fun closeActivity() {
        // Compose's main-thread dispatcher outlives the test: leave it nothing pending.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
