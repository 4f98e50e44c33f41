package app.sleep

import app.baby.feeding.SleepRecord
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit

/** The sleep jobs, each from the main screen through the app's own navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SleepJobsTest : MainScreenTest() {
    private val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    private fun <T> stored(read: suspend () -> T?): T =
        (1..200).firstNotNullOfOrNull { runBlocking(Dispatchers.IO) { read() } ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null } }!!

    private fun sleepTimer(trial: Boolean = true): Screen =
        start(trial).click("Tools").waitFor("When and how long she sleeps").click("When and how long she sleeps").waitFor("Last sleep")

    @Test
    fun theTimerStartsAndStopsASleepThatTodayLists() {
        val screen = sleepTimer()
        screen.clickButton("Start")
        val running: SleepRecord = stored { db.sleepRecordDao().getOngoingRecord() }
        screen.waitFor("Started: " + time.format(running.date))
        screen.clickButton("Stop")
        val ended = stored { db.sleepRecordDao().getRecordByGuid(running.guid)?.takeIf { it.startTime != null } }
        assertNull(runBlocking(Dispatchers.IO) { db.sleepRecordDao().getOngoingRecord() })
        assertTrue(!ended.startTime!!.isBefore(running.date))
        // the last sleep and today's list show it
        screen.waitFor("Start").waitFor("${time.format(running.date)} – ${time.format(ended.startTime)}")
    }
}
