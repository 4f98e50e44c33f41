package com.obreno.apps.baby

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.AndroidUiDispatcher
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

/**
 * A test of one screen shown in an activity (a plain ComponentActivity unless given), destroyed after
 * each test; built with the test, or with [later] on its first use.
 */
abstract class ActivityScreenTest(private val type: Class<out ComponentActivity> = ComponentActivity::class.java, later: Boolean = false) {
    private var built: ActivityController<out ComponentActivity>? = if (later) null else Robolectric.buildActivity(type).setup()
    protected val controller: ActivityController<out ComponentActivity> get() = built ?: Robolectric.buildActivity(type).setup().also { built = it }
    protected val activity: ComponentActivity get() = controller.get()

    @Before
    fun unstickCompose() {
        // Compose's main dispatcher outlives a test: a dispatch it had asked for as an earlier test
        // ended is dropped with that test's looper queue, and it would wait for it for ever (nothing
        // recomposes: a tab tap shows nothing). Let it ask again.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
    }

    @After
    fun closeActivity() {
        // Compose's main-thread dispatcher outlives the test: leave it nothing pending.
        built?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
