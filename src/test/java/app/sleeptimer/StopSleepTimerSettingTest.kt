/*
 * Checks that the stop-sleep-timer setting starts at ASK and that SleepBehaviorAction with choice
 * 0 or 1 stores ALWAYS or NEVER. A fresh StopSleepTimerBehaviorViewModel is built for each check,
 * so the value comes from what was stored. Each action also hands a Boolean to its callback: true
 * for the first choice, false for the second.
 */
package app.sleeptimer

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.backup.PermissionPolicy
import app.backup.StopSleepTimerBehaviorViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StopSleepTimerSettingTest {
    @Test fun choosingAnOptionIsWhatTheSettingThenShows() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(PermissionPolicy.ASK, StopSleepTimerBehaviorViewModel(app).stateFlow.value.behavior)
        val answers = mutableListOf<Boolean>()
        SleepBehaviorAction(app, { answers += it }, 0).invoke()
        assertEquals(PermissionPolicy.ALWAYS, StopSleepTimerBehaviorViewModel(app).stateFlow.value.behavior)
        SleepBehaviorAction(app, { answers += it }, 1).invoke()
        assertEquals(PermissionPolicy.NEVER, StopSleepTimerBehaviorViewModel(app).stateFlow.value.behavior)
        assertEquals(listOf(true, false), answers)
    }
}
