package app.baby.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.WorkManager
import app.R
import app.baby.feeding.ActivityRecord
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.plist.ValueReader
import app.theme.FirstSeriesColor
import app.theme.SecondSeriesColor
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Collections
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit

/**
 * The activity and mood jobs, each from the main screen through the app's own navigation: the Tools
 * tab leads to the trackers, whose Add, History, Summary and rows lead on; the editors save through
 * the top bar's Save.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ActivityMoodJobsTest : MainScreenTest() {
    @Before fun loadMoods() {
        // The moods as MainActivity loads them.
        ItemInfo.EMPTY = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.moods)) as NSArray)
            .array.map { ItemInfo(ValueReader(it as NSDictionary)) }
    }

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    private fun guid(table: String): String =
        io { db.openHelper.readableDatabase.query("SELECT guid FROM $table").use { it.moveToFirst(); it.getString(0) } }

    private fun activities(): List<ActivityRecord> =
        io { db.activityRecordDao().loadRecords(RoomSQLiteQuery.acquire("SELECT * FROM ActivityRecord", 0)).map { it.record!! } }
    private fun moods(): List<MoodRecord> = io { db.recordDao().loadRecords(SimpleSQLiteQuery("SELECT * FROM MoodRecord")) }

    /** The sync's work (FormRenderer.runSync, which a save starts), a new id for each start. */
    private fun syncIds() = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().map { it.id }

    /** Waits until [found] holds (the editor saves on a background thread). */
    private fun <T> until(found: () -> T?): T = (1..100).firstNotNullOfOrNull { found() ?: null.also { Thread.sleep(50) } }!!

    private fun storeActivity(name: String, daysAgo: Long, seconds: Double? = null) = ActivityRecord(guid("Child"), guid("Device")).apply {
        this.name = name; duration = seconds; date = LocalDateTime.now().minusDays(daysAgo)
    }.also { io { db.activityRecordDao().insert(it) } }

    private fun storeMood(id: Int, note: String, daysAgo: Long) = MoodRecord(guid("Child"), guid("Device")).apply {
        moodId = id; notes = note; duration = 600.0; date = LocalDateTime.now().minusDays(daysAgo)
    }.also { io { db.recordDao().insertRecords(it) } }

    /** Scrolls the open list down to its item [index], as a person's swipe would, until [text] shows. */
    private fun scrollTo(screen: Screen, index: Int, text: String): Screen {
        repeat(100) {
            if (screen.texts().any { it == text }) return screen
            // While the screen slides in, the one it replaces is still composed; a stored record
            // adds its items once loaded.
            screen.nodes().filter { SemanticsActions.ScrollToIndex in it.config }
                .forEach { runCatching { it.config[SemanticsActions.ScrollToIndex].action!!(index) } }
            Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        return screen.waitFor(text)
    }

    private fun tracker(screen: Screen, described: String) = screen.click("Tools").waitFor(described).click(described)

    private fun activityTracker(screen: Screen) = tracker(screen, "Tummy time, play, bath and more").waitFor("Recent activity")
    private fun moodTracker(screen: Screen) = tracker(screen, "How she feels through the day").waitFor("Recent moods")

    // Activities

    @Test fun theActivityTrackerShowsTheLastActivityAndTheLastThreeDays() {
        val screen = start()
        storeActivity("Swim", 5); storeActivity("Walk", 1); storeActivity("Bath", 0)
        activityTracker(screen).waitFor("Walk").waitFor("Last activity")
        // the child's card names the last activity
        assertTrue(screen.texts().toString(), Collections.indexOfSubList(screen.texts(), listOf("Last activity", "Bath")) >= 0)
        assertFalse(screen.texts().any { "Swim" in it })
    }

    @Test fun anActivityAddedFromTheTrackerIsStoredAndShown() {
        val screen = activityTracker(start())
        val syncs = syncIds()
        screen.clickButton("Add").waitFor("Name").idle().type(0, "Bath").type(1, "warm")
        // The duration picker opens at 15 minutes; OK keeps them.
        screen.clickButton("0 s").waitFor("OK").clickButton("OK").waitFor("15 min")
        screen.clickButton("Save").waitFor("Last activity").waitFor("Bath • ").waitFor("warm")
        val stored = until { activities().firstOrNull() }
        assertEquals(listOf("Bath", "warm", 900.0), listOf(stored.name, stored.notes, stored.duration))
        assertEquals(guid("Child"), stored.childGUID)
        until { syncIds().takeIf { it.isNotEmpty() && it != syncs } }
    }

    @Test fun theActivityHistoryListsEveryActivityUnderItsMonth() {
        val screen = start()
        storeActivity("Swim", 40); storeActivity("Bath", 0)
        val month = DateTimeFormatter.ofPattern("MMM yyyy")
        activityTracker(screen).clickButton("History").waitFor("Swim").waitFor("Bath")
            .waitFor(month.format(LocalDate.now())).waitFor(month.format(LocalDate.now().minusDays(40)))
    }

    @Test fun anActivityOpenedFromTheTrackerIsChangedAndItsDurationCleared() {
        val screen = start()
        val bath = storeActivity("Bath", 0, 1500.0)
        activityTracker(screen).waitFor("Bath • 25 min").clickButton("Bath").waitFor("Name").idle()
        // The picker's Clear erases the stored duration.
        screen.type(0, "Bath and massage").clickButton("25 min").waitFor("Clear").clickButton("Clear").waitFor("0 s")
        screen.clickButton("Save").waitFor("Last activity").waitFor("Bath and massage")
        val stored = until { io { db.activityRecordDao().findByGuid(bath.guid) }?.takeIf { it.name != "Bath" } }
        assertEquals(listOf("Bath and massage", 0.0), listOf(stored.name, stored.duration))
    }

    // Mood

    @Test fun theMoodTrackerShowsTheLastMoodAndTheLastThreeDays() {
        val screen = start()
        val last = storeMood(1, "after the bath", 0); storeMood(2, "in the pram", 1); storeMood(1, "last week", 7)
        val felt = DateTimeFormatter.ofPattern("MMM dd 'at' hh:mma").format(last.date)
        val texts = moodTracker(screen).waitFor("in the pram").waitFor(felt).texts()
        // the last mood's card: its name and when it was felt, above the recent list
        val happy = ItemInfo.EMPTY.first { it.id == 1 }.name
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, listOf("Last record", happy, felt)) >= 0)
        assertEquals(1, texts.count { it == "after the bath" })
        assertEquals(0, texts.count { it == "last week" })
    }

    @Test fun theMoodHistoryShowsEveryMood() {
        val screen = start()
        storeMood(1, "after the bath", 0); storeMood(2, "last week", 7)
        moodTracker(screen).clickButton("History").waitFor("last week").waitFor("after the bath")
            // a day a section, a tap opens the mood's editor
            .waitFor(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now())).click("last week").waitFor("Playful")
    }

    @Test fun theMoodSummaryCountsEachMood() {
        val screen = start()
        storeMood(2, "in the pram", 0); storeMood(1, "in spring", 100)
        val texts = moodTracker(screen).clickButton("Summary").waitFor("Happy").texts()
        // Each row: the mood's name, its amount line, its count. Calm (id 2) was felt once, Happy never.
        assertEquals(texts.toString(), "1", texts[texts.indexOf("Calm") + 2])
        assertEquals(texts.toString(), "0", texts[texts.indexOf("Happy") + 2])
        // The period selector: the last 52 weeks' range starts a year back.
        screen.clickButton("Last 52 weeks").waitFor((LocalDate.now().year - 1).toString())
        // and counts its moods: the happy one of a hundred days ago
        until { screen.idle().texts().takeIf { it[it.indexOf("Happy") + 2] == "1" } }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMoodSummarysOverviewStacksTodaysMoodsInTheirColour() {
        val screen = start()
        repeat(3) { storeMood(2, "in the pram", 0) }
        moodTracker(screen).clickButton("Summary").clickButton("Overview")
        // Series i is drawn in ColorChips' colour i: Calm (the second mood) in the second, Happy in
        // the first; the legend shows a small pill of each.
        val (calm, happy) = listOf(SecondSeriesColor, FirstSeriesColor).map { it.toArgb() }
        fun drawn(): IntArray = activity.window.decorView.let { v ->
            val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
            IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        }
        val counts = (1..40).map { screen.idle(); drawn().let { p -> p.count { it == calm } to p.count { it == happy } } }
            .firstOrNull { (c, h) -> c > 5 * h + 100 }
        assertTrue("Calm's column is not drawn", counts != null)
    }

    @Test fun aMoodAddedFromTheTrackerIsStoredAndShown() {
        val screen = moodTracker(start())
        val syncs = syncIds()
        screen.clickButton("Add").waitFor("Calm").idle().click("Calm")
        // The duration and the notes are below the moods.
        scrollTo(screen, 3, "0 s").type(0, "after the bath").click("0 s").waitFor("OK").clickButton("OK").waitFor("15 min")
        screen.clickButton("Save").waitFor("Recent moods").waitFor("after the bath")
        val stored = until { moods().firstOrNull() }
        assertEquals(listOf(2, "after the bath", 900.0), listOf(stored.moodId, stored.notes, stored.duration))
        until { syncIds().takeIf { it.isNotEmpty() && it != syncs } }
    }

    @Test fun withNoMoodPickedSaveStoresNothing() {
        val screen = moodTracker(start())
        screen.clickButton("Add").waitFor("Calm").idle().click("Calm").click("Calm").clickButton("Save").waitFor("Recent moods")
        Thread.sleep(300)
        assertEquals(emptyList<MoodRecord>(), moods())
    }

    @Test fun aMoodOpenedFromTheTrackerIsChangedThenDeleted() {
        val screen = start()
        val mood = storeMood(2, "after the bath", 0)
        moodTracker(screen).waitFor("after the bath").click("after the bath").waitFor("Playful").idle().click("Playful")
        screen.clickButton("Save").waitFor("Recent moods")
        assertEquals(3, until { io { db.recordDao().findByGuid(mood.guid) }?.moodId?.takeIf { it == 3 } })
        scrollTo(screen.click("after the bath").waitFor("Playful"), 4, "Delete").click("Delete").waitFor("Recent moods")
        assertEquals(true, until { io { db.recordDao().findByGuid(mood.guid) }?.isRemoved?.takeIf { it } })
    }
}
