/*
 * Drives each sleep feature end to end on a Robolectric main screen at a fixed phone size: the
 * timer, the history and summary screens, the add, edit and delete editor, and two settings.
 * Helpers reach each screen by tapping through Tools or the diaper tracker and store ended sleeps
 * straight into the database. Another helper polls the database until a tap's write lands. Each
 * test pairs a UI action with a database or preference check, then waits for the screen to show
 * the matching text.
 */
package app.sleep

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.baby.feeding.SleepRecord
import app.profile.PreferenceStore
import app.ui.datetime.RecordFieldCallback
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit

/** The sleep jobs, each from the main screen through the app's own navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SleepJobsTest : MainScreenTest() {
    /**
     * Rows are matched in the locale's short time format, the form the screens are expected to
     * show.
     */
    private val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    /**
     * Polls read up to 200 times on the IO dispatcher; after each null it sleeps 25 ms and runs
     * the main looper for 25 ms so pending UI work can finish. That gives about 5 s before the !!
     * throws. Callers use takeIf to turn a row that is not yet right into null and keep polling.
     */
    private fun <T> stored(read: suspend () -> T?): T =
        (1..200).firstNotNullOfOrNull { runBlocking(Dispatchers.IO) { read() } ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null } }!!

    /**
     * Opens the sleep tracker from the Tools tab and returns once its START button shows; trial
     * goes to start unchanged.
     */
    private fun sleepTimer(trial: Boolean = true): Screen =
        start(trial).click("Tools").waitFor("When and how long she sleeps").click("When and how long she sleeps").waitFor("START")

    /** Stores an ended sleep of the current child on this device. */
    private fun sleep(start: LocalDateTime, hours: Long): SleepRecord = runBlocking(Dispatchers.IO) {
        val dao = db.babyDao()
        // startTime is the sleep's end, hours after start: a 13:00 start with 2 hours ends at
        // 15:00.
        SleepRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid)
            .apply { date = start; startTime = start.plusHours(hours) }.also { db.sleepRecordDao().insertRecords(it) }
    }

    /** Settings, through the diaper tracker's bottom bar (the main screen has no top bar). */
    private fun settings(): Screen {
        val screen = start().click("Tools").waitFor("Diapers").click("Diapers").waitFor("Ada's diapers")
        // Settings has no text label, so the node is found by a content description containing
        // Settings that also has a click action, and that action is invoked directly.
        screen.nodes().first { "Settings" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Night-time sleep is a row of the settings screen, so its text marks that the screen
        // opened.
        return screen.waitFor("Night-time sleep")
    }

    @Test
    fun theTimerStartsAndStopsASleepThatTodayLists() {
        val screen = sleepTimer()
        screen.clickButton("START")
        // START stores a running sleep, which the ongoing-record query finds once the write lands.
        val running: SleepRecord = stored { db.sleepRecordDao().getOngoingRecord() }
        screen.waitFor("Started: " + time.format(running.date))
        screen.clickButton("STOP")
        // STOP ends the same record; the row exists before the stop, so polling waits until its
        // startTime is set.
        val ended = stored { db.sleepRecordDao().getRecordByGuid(running.guid)?.takeIf { it.startTime != null } }
        assertNull(runBlocking(Dispatchers.IO) { db.sleepRecordDao().getOngoingRecord() })
        // The end must not come before the start, and equal times pass.
        assertTrue(!ended.startTime!!.isBefore(running.date))
        // the card shows the start button again and today's list shows the sleep
        screen.waitFor("START").waitFor("${time.format(running.date)} – ${time.format(ended.startTime)}")
    }

    @Test
    fun theTimerCardsTimeChipMovesTheRunningSleepsStart() {
        start()
        // The start is kept to whole seconds; the check below compares the stored date for
        // equality with it minus twenty minutes.
        val begun = LocalDateTime.now().minusMinutes(10).withNano(0)
        val running = runBlocking(Dispatchers.IO) {
            val dao = db.babyDao()
            SleepRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { date = begun }.also { db.sleepRecordDao().insertRecords(it) }
        }
        // The card's view model holds the running sleep once its timer flow has read it.
        val viewModel = SleepViewModel(activity.application)
        // first suspends until sleepFlow emits a state with a timerDate, so the callback below
        // acts on the running sleep rather than on an empty state.
        runBlocking { viewModel.sleepFlow.first { it.timerDate != null } }
        // The chip's picked time, twenty minutes earlier.
        RecordFieldCallback(viewModel, 1)(begun.minusMinutes(20))
        // Polls until the stored start is exactly twenty minutes earlier; if polling runs out, the
        // !! inside stored fails the test.
        stored { db.sleepRecordDao().getRecordByGuid(running.guid)?.takeIf { it.date == begun.minusMinutes(20) } }
    }

    @Test
    fun theHistoryListsTheSleepsOfItsPeriodAndOpensOne() {
        val screen = sleepTimer()
        // Two ended sleeps: two days ago, inside the last-week period shown first, and twenty days
        // ago, outside it.
        val recent = sleep(LocalDate.now().minusDays(2).atTime(13, 0), 2)
        val old = sleep(LocalDate.now().minusDays(20).atTime(13, 0), 1)
        // a row each: start – end, and how long it lasted
        val recentRow = "${time.format(recent.date)} – ${time.format(recent.startTime)}"
        val oldRow = "${time.format(old.date)} – ${time.format(old.startTime)}"
        // The recent row shows with its length: 13:00 to 15:00 is 2 h.
        screen.clickButton("History").waitFor(recentRow).waitFor("2 h")
        assertFalse(screen.texts().any { oldRow in it })
        // Switching to the 52-week period brings the sleep from twenty days ago into the list.
        screen.clickButton("Last 52 weeks").waitFor(oldRow)
        // Tapping a row opens its editor, which for a stored sleep has a Delete button.
        screen.click(recentRow).waitFor("Ends on").waitFor("Delete")
    }

    @Test
    fun theSummaryTotalsTheWeeksSleeps() {
        val screen = sleepTimer()
        val yesterday = LocalDate.now().minusDays(1)
        // Yesterday's two sleeps of 1 h and 2 h make the week's totals; the five-hour sleep thirty
        // days ago falls outside the week.
        sleep(yesterday.atTime(13, 0), 1)
        sleep(yesterday.atTime(15, 0), 2)
        sleep(LocalDate.now().minusDays(30).atTime(13, 0), 5)
        screen.clickButton("Summary").waitFor("Overview").click("Overview").waitFor("Wake-ups")
        // Waits for the total to appear, then reads the texts once.
        val texts = screen.waitFor("3 h").texts()
        // Each value is the text right after its label in the screen's text order, such as Total
        // followed by 3 h.
        fun shown(label: String) = texts[texts.indexOf(label) + 1]
        assertEquals("3 h", shown("Total"))
        // Average per sleep: 3 h over 2 sleeps is 1 h 30 min.
        assertEquals("1 h 30 min", shown("Average"))
        // Both sleeps fall on one day, and the daily average is expected to equal that day's 3 h.
        assertEquals("3 h", shown("Daily average"))
        assertEquals("2", shown("Sleeps"))
        // Two sleeps on the day give one wake-up between them, the gap from 14:00 to 15:00.
        assertEquals("1", shown("Wake-ups"))
    }

    @Test
    fun anAddedSleepIsStoredAndListedThenEditedAndDeleted() {
        val screen = sleepTimer()
        // The editor loads its new record before it takes input.
        screen.clickButton("Add").waitFor("Ends on").idle()
        assertFalse("a new sleep has no Delete button", "Delete" in screen.texts())
        // The first text field takes the notes, which the saved record must then hold.
        screen.type(0, "woke once")
        screen.clickButton("Save")
        // The new sleep is looked up among records from midnight today to a day ahead; the test
        // leaves the editor's default times as they are.
        val added = stored { db.sleepRecordDao().getRecordsBetween(LocalDate.now().atStartOfDay(), LocalDateTime.now().plusDays(1)).firstOrNull() }
        assertEquals("woke once", added.notes)
        // The row text is built from the stored start and end so that it matches what today's list
        // shows.
        val row = "${time.format(added.date)} – ${time.format(added.startTime)}"
        // Back on the timer card, the row opens the editor of the saved sleep, which now offers
        // Delete.
        screen.waitFor("START").waitFor(row).click(row).waitFor("woke once").clickButton("Delete")
        // Deleting keeps the row and marks it removed, so the check reads isRemoved instead of
        // expecting null.
        stored { db.sleepRecordDao().getRecordByGuid(added.guid)!!.takeIf { it.isRemoved } }
        // A removed sleep leaves today's list.
        screen.waitFor("START").waitGone(row)
    }

    @Test
    fun theNightTimeRangeIsSetInSettings() {
        val screen = settings().click("Night-time sleep").waitFor("Night starts")
        // The dialog shows 19:00; tapping the 7:00 entry and OK stores 7:00 as the night's end.
        screen.waitFor(time.format(LocalTime.of(19, 0))).click(time.format(LocalTime.of(7, 0))).waitFor("OK").clickButton("OK")
        // The preference is polled like a record until it has been written.
        assertEquals(LocalTime.of(7, 0), stored { PreferenceStore.getDateTimePreference(activity, "pref_nighttime_end") }.toLocalTime())
    }

    @Test
    fun theStopSleepTimerChoiceIsStoredAndShownInSettings() {
        // Ask every time is the value the row shows before any change.
        val screen = settings().waitFor("Ask every time").click("When the sleep timer stops").waitFor("Never")
        screen.clickButton("Never")
        // Never is stored as the int 2; takeIf keeps polling until that value is written.
        assertEquals(2, stored { PreferenceStore.getIntPreference(activity, "pref_sleep_timer_behavior").takeIf { it == 2 } })
        // Back closes the choice list, and the settings row must then show Never as its value.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.waitFor("When the sleep timer stops").waitFor("Never")
    }
}
