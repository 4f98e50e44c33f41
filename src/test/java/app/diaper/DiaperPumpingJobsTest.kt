/*
 * Drives the diaper and pumping trackers in the MainActivity that MainScreenTest starts. Tests
 * open a tracker from the Tools tab and act on the screen, then poll the database for what was
 * stored; others seed records first and poll the screen's texts. Work happens off the test thread,
 * so the helpers retry with a short sleep and advance the main looper between tries. Seeded
 * records belong to the current child and device read through babyDao, and are written on the IO
 * dispatcher.
 */
package app.diaper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.baby.feeding.PumpingRecord
import app.pumping.PumpingViewModel
import app.ui.screens3.ViewModelCallback
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Collections
import java.util.concurrent.TimeUnit

/** The diaper and pumping jobs, each from the main screen through the app's own navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DiaperPumpingJobsTest : MainScreenTest() {
    /**
     * The short localized time format, used to find a record's row by its time whatever the
     * locale.
     */
    private val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    /** Clicks the icon button described as [description] (the bars' history, add, reminder). */
    private fun Screen.clickIcon(description: String): Screen {
        // Calls the node's click action directly rather than through a touch; first throws if no
        // clickable node has the description.
        nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(description) && SemanticsActions.OnClick in n.config
        }.config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    private fun Screen.waitUntil(check: (List<String>) -> Boolean): Screen {
        // Up to 200 tries, each sleeping 25 ms and running 25 ms of main-looper time (about five
        // seconds); a failure lists the texts on screen.
        repeat(200) { if (check(texts())) return this; Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        throw AssertionError(texts().toString())
    }

    /** The editors' Save stands in the top bar. */
    private fun Screen.save(): Screen = clickButton("Save")

    /**
     * Reads on the IO dispatcher up to 200 times and returns the first non-null result; between
     * tries it sleeps and advances the main looper, as waitUntil does.
     */
    private fun <T : Any> stored(read: () -> T?): T = (0 until 200).firstNotNullOfOrNull {
        runBlocking(Dispatchers.IO) { read() } ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null }
    } ?: throw AssertionError("nothing stored")

    /**
     * Returns the inserted record so tests can use its guid and date.
     */
    private fun diaper(type: DiaperType, at: LocalDateTime) = runBlocking(Dispatchers.IO) {
        val dao = db.babyDao()
        DiaperRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { this.type = type.code; date = at }
            .also { MultiEntityInsertAdapter(db, 20).insert(it) }
    }

    /** The Tools tab's [tracker] (a tab click made while the machine is busy may land before the bar takes it: clicked again). */
    private fun tool(screen: Screen, tracker: String): Screen {
        // Tries the tab up to three times; the first try that shows the tracker's text clicks it,
        // and if none does, only a wait for the text remains.
        repeat(3) { if (runCatching { screen.click("Tools").waitUntil { texts -> texts.any { tracker in it } } }.isSuccess) return screen.click(tracker) }
        return screen.waitFor(tracker)
    }

    private fun diaperTracker(screen: Screen) = tool(screen, "Diapers").waitFor("Ada's diapers")

    private fun todaysDiapers() = runBlocking(Dispatchers.IO) {
        // Today's window, from this midnight to the next.
        db.diaperRecordDao().getRecordsBetween(LocalDate.now().atStartOfDay(), LocalDate.now().plusDays(1).atStartOfDay())
    }

    @Test fun aQuickAddedWetDiaperIsStoredAndListedToday() {
        val screen = diaperTracker(start()).waitFor("No records yet")
        screen.clickButton("W")
        // singleOrNull is null while there are no records or more than one, so a duplicate store
        // makes stored time out.
        val wet = stored { todaysDiapers().singleOrNull() }
        assertEquals(DiaperType.WET.code, wet.type)
        // The row shows the stored date in the short time format.
        screen.waitFor("Today").waitFor(time.format(wet.date))
        // the day's summary card counts each type
        screen.waitFor("1 wet").waitFor("0 poopy").waitFor("0 mixed")
    }

    @Test fun theHistoryShowsTheWeeksDiapersADayASection() {
        val screen = start()
        diaper(DiaperType.POOPY, LocalDate.now().minusDays(2).atTime(7, 41))
        diaper(DiaperType.MIXED, LocalDate.now().minusDays(21).atTime(5, 3))   // older than the week shown
        // the table's header, the day's header with its counts, and the row's time and type badge (P)
        diaperTracker(screen).clickIcon("History").waitFor("Condition").waitFor("Poopy 1").waitFor("7:41")
        // "P" must appear as a text of its own, the badge, not merely inside another text.
        assertTrue(screen.texts().toString(), "P" in screen.texts())
        assertFalse(screen.texts().toString(), screen.texts().any { "5:03" in it })
    }

    @Test fun theSummaryTotalsTheWeeksDiapers() {
        val screen = start()
        diaper(DiaperType.WET, LocalDate.now().minusDays(1).atTime(9, 0))
        diaper(DiaperType.POOPY, LocalDate.now().minusDays(2).atTime(9, 0))
        diaper(DiaperType.MIXED, LocalDate.now().minusDays(21).atTime(9, 0))   // older than the week shown
        // The two diapers within the week, the 21-day-old one excluded, give a total of 2; each
        // type then has 1 of 2, a share of 0.5.
        diaperTracker(screen).clickIcon("Summary").waitFor("Overview").idle().click("Overview").waitFor("Total diapers")
        // two in the week: one wet and one poopy
        assertTrue(screen.texts().toString(), Collections.indexOfSubList(screen.texts(), listOf("Total diapers", "2", "1", "Wet (0.5)", "1", "Poopy (0.5)")) >= 0)
    }

    @Test fun theBarsAddButtonOpensTheEditorWhoseTypeAndRashAreStored() {
        val screen = diaperTracker(start()).clickIcon("Add").waitFor("MIXED").idle()
        screen.click("MIXED").click("MILD").save()
        // The editor saves a new record for today, so exactly one is expected.
        val mixed = stored { todaysDiapers().singleOrNull() }
        assertEquals(DiaperType.MIXED.code, mixed.type)
        assertEquals(DiaperRash.MILD.code, mixed.rash)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "w411dp-h1600dp")
    fun aPhotoPickedInTheEditorIsStoredWithTheDiaper() {
        val picked = File(activity.cacheDir, "diaper.png").apply {
            outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val screen = diaperTracker(start()).clickIcon("Add").waitFor("MIXED").idle().clickIcon("Add photo")
        // The system picker is asked for an image; Robolectric answers the pick.
        val pick = (1..100).firstNotNullOf { screen.idle(); shadowOf(activity).nextStartedActivityForResult }
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(pick.intent.action, pick.intent.type))
        // Answers the pick with a file URI to the 30×20 red PNG written to the cache.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The photo is shown once a node's description contains "Photo"; only then is the diaper
        // saved.
        screen.waitUntil { screen.nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Photo") } }
        screen.click("MIXED").save()
        // Waits for one of today's diapers whose imageData is set.
        val saved = stored { todaysDiapers().singleOrNull()?.takeIf { it.imageData != null } }
        // Exactly one Photo row must share the diaper's guid.
        val photos = runBlocking(Dispatchers.IO) { db.openHelper.readableDatabase.query("SELECT count(*) FROM Photo WHERE guid = ?", arrayOf(saved.guid)).use { it.moveToFirst(); it.getInt(0) } }
        assertEquals(1, photos)
    }

    @Test fun aDiaperOfTodayOpensInTheEditorAndIsChanged() {
        val screen = start()
        // Seconds and nanoseconds are cleared so the row's short time matches the exact stored
        // minute.
        val wet = diaper(DiaperType.WET, LocalDateTime.now().withSecond(0).withNano(0))
        diaperTracker(screen).waitFor(time.format(wet.date)).click(time.format(wet.date)).waitFor("POOPY")
        screen.click("POOPY").save()
        // Polls until the same guid holds the POOPY code; the count that follows shows the change
        // made no second record.
        stored { runBlocking(Dispatchers.IO) { db.diaperRecordDao().getRecordByGuid(wet.guid) }!!.takeIf { it.type == DiaperType.POOPY.code } }
        assertEquals(1, todaysDiapers().size)
    }

    /**
     * amount is in millilitres and duration in seconds, as the tests' unit figures show.
     */
    private fun pumping(at: LocalDateTime, ml: Double, seconds: Double, left: Boolean? = null) = runBlocking(Dispatchers.IO) {
        val dao = db.babyDao()
        PumpingRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { date = at; amount = ml; duration = seconds; isLeft = left }
            .also { db.pumpingRecordStore().insertRecords(it) }
    }

    private fun pumpingTracker(screen: Screen) =
        tool(screen, "Pumping sessions and amounts").waitFor("Last pumping")

    private fun session(guid: String) = runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordByGuid(guid) }!!

    @Test fun aPumpingSessionIsStartedPausedResumedAndFinishedWithItsAmount() {
        val screen = pumpingTracker(start()).waitFor("START").click("START")
        // START stores a session at once; its guid is taken from the first PumpingRecord row.
        val running = session(stored { db.openHelper.readableDatabase.query("SELECT guid FROM PumpingRecord").use { if (it.moveToFirst()) it.getString(0) else null } })
        assertEquals(true, running.inProgress)
        // The button before Finish toggles between pause and resume.
        screen.waitFor("Finish").clickBefore("Finish")                     // pause
        stored { session(running.guid).takeIf { it.paused == true } }
        screen.waitUntil { texts -> texts.none { it.startsWith("Total: ") } }   // the card shows the paused time
        screen.clickBefore("Finish").waitFor("Total: ")                    // resume
        assertEquals(null, session(running.guid).paused)
        screen.click("Finish").waitFor("Pumping details")
        assertEquals(null, session(running.guid).inProgress)
        // The first text field gets 4, read as ounces: 4 × 29.5735 ≈ 118.29 ml is stored.
        screen.type(0, "4").clickButton("Save")
        // 4 oz in US units, shown as the last session
        assertEquals(118.29, stored { session(running.guid).amount }, 0.01)
        screen.waitFor("4 oz")
    }

    @Test fun theTimerCardsTimeChipMovesTheRunningSessionsStart() {
        start()
        // Nanoseconds are cleared so the stored date can be compared for equality.
        val begun = LocalDateTime.now().minusMinutes(10).withNano(0)
        val running = runBlocking(Dispatchers.IO) {
            val dao = db.babyDao()
            PumpingRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { date = begun; lastRestartDate = begun; inProgress = true }
                .also { db.pumpingRecordStore().insertRecords(it) }
        }
        // The card's view model holds the running session once its timer flow has read it.
        val viewModel = PumpingViewModel(activity.application)
        // Blocks until the flow emits a record carrying a timer date, so the callback acts on the
        // running session.
        runBlocking { viewModel.lastRecordFlow.first { it.hasTimerDate() } }
        // The chip's picked time, five minutes earlier: the session starts then and counts them.
        ViewModelCallback(viewModel, 1)(begun.minusMinutes(5))
        val moved = stored { session(running.guid).takeIf { it.date == begun.minusMinutes(5) } }
        // Moved five minutes earlier, the session's duration is 5 × 60 = 300 s.
        assertEquals(300.0, moved.duration!!, 0.0)
    }

    @Test fun theTimerCardShowsTheLastSessionsDurationUntilANewOneStarts() {
        val screen = start()
        // 1500 s is 25 minutes, so the clock reads 25:00.
        pumping(LocalDateTime.now().minusHours(3), 120.0, 1500.0)
        // 120 ml / 29.5735 ≈ 4.06 oz, shown as 4.1 oz.
        pumpingTracker(screen).waitFor("4.1 oz")
        // the last session's box and the card's clock: 25 minutes, not the 120 ml read as seconds
        assertTrue(screen.texts().toString(), Collections.indexOfSubList(screen.texts(), listOf("Ada", "25:00")) >= 0)
    }

    @Test fun theHistoryShowsTheWeeksSessionsADayASection() {
        val screen = start()
        val day = LocalDate.now().minusDays(2)
        pumping(day.atTime(7, 41), 120.0, 600.0, left = true)
        // Twenty-one days before the shown session, which puts it 23 days ago.
        pumping(day.minusDays(21).atTime(5, 3), 90.0, 600.0)   // older than the week shown
        // The day header uses the medium localized date format; the left-side session reads Left
        // only.
        pumpingTracker(screen).clickIcon("History")
            .waitFor(day.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))).waitFor("7:41").waitFor("Left only")
        assertFalse(screen.texts().toString(), screen.texts().any { "5:03" in it })
    }

    @Test @Config(qualifiers = "w411dp-h3000dp")
    fun theSummarysOverviewShowsTheWeeksFiguresBySide() {
        val screen = start()
        // Two left-side sessions of 60 ml, one and two days ago.
        listOf(1L, 2L).forEach { pumping(LocalDateTime.now().minusDays(it), 60.0, 600.0, left = true) }
        pumpingTracker(screen).clickIcon("Summary").waitFor("Overview").idle()
        screen.click("Overview").waitFor("Total count").waitFor("Most common").waitFor("Daily average")
        // Left only, 120 ml in US units: the total, the most common and average session (60 ml), a seventh a day.
        val left = listOf("Total volume", "4.1 oz", "2 oz", "Most common", "2 oz", "Average", "0.6 oz", "Daily average")
        // The numbers: 2 × 60 = 120 ml ≈ 4.06 oz, shown as 4.1 oz; 60 ml ≈ 2.03 oz, shown as 2 oz;
        // 120 / 7 ≈ 17.1 ml ≈ 0.58 oz, shown as 0.6 oz.
        assertTrue(screen.texts().toString(), Collections.indexOfSubList(screen.texts(), left) >= 0)
    }

    @Test fun theBarsAddButtonOpensTheEditorThatStoresTheSession() {
        val screen = pumpingTracker(start()).clickIcon("Add").waitFor("Date and time")
        screen.type(0, "4").save()
        // The window runs from this midnight to a day after now, and exactly one session is
        // expected in it.
        val saved = stored { runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordsBetween(LocalDate.now().atStartOfDay(), LocalDateTime.now().plusDays(1)) }.singleOrNull() }
        assertEquals(118.29, saved.amount!!, 0.01)
    }

    @Test fun aRecentSessionOpensInTheEditorAndIsChanged() {
        val screen = start()
        val session = pumping(LocalDateTime.now().minusHours(1), 60.0, 600.0)
        // The 600 s session shows 10:00, and its 60 ml, about 2.03 oz, appears on the 2 oz button
        // that opens it.
        pumpingTracker(screen).waitFor("10:00").clickButton("2 oz").waitFor("Date and time")
        screen.type(0, "5").save()
        // 5 oz is 5 × 29.5735 ≈ 147.87 ml; takeIf > 100 skips the old 60 ml until the save lands.
        assertEquals(147.87, stored { session(session.guid).amount?.takeIf { it > 100 } }, 0.01)
    }
}
