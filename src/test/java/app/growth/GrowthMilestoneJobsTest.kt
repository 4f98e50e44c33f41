/*
 * Drives the growth and milestone screens from the main screen under Robolectric, seeding rows
 * straight into the database and then checking what the screens show and what they write back.
 * Before each test, MainActivity is created and destroyed once to load its tables, and the metric
 * unit flags are committed, so every later value reads in kg and cm. Each test opens the screen
 * with the inherited start(), inserts or reads records on Dispatchers.IO, and taps semantics nodes
 * through their OnClick actions. Screens save in the background, so checks on stored data poll
 * with waitUntil instead of reading once.
 */
package app.growth

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.baby.records.DevelopmentalRecord
import app.baby.records.GrowthRecord
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The growth and milestone jobs, from the main screen through the Health tab: Ada (born 1 May
 * 2025) is measured and her milestones are recorded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GrowthMilestoneJobsTest : MainScreenTest() {
    /** Clicks the button whose icon is described as [description] (icon buttons have no text). */
    private fun Screen.clickIcon(description: String): Screen {
        // Matches a substring of any content description and also requires an OnClick action, so a
        // plain icon with the same words is skipped; first throws NoSuchElementException when
        // nothing matches.
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { description in it } && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    /** Clicks the clickable row that shows [text] among its texts. */
    private fun Screen.clickRow(text: String): Screen {
        // Requiring OnClick picks the clickable node that holds the text, not a label node that
        // only shows it.
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    /**
     * Polls up to 200 times, sleeping 50 ms before each read (about 10 s in all), and returns the
     * first non-null read; if every read is null, firstNotNullOf throws. To wait for a condition,
     * callers turn false into null, as the deletion checks below do.
     */
    private fun <T : Any> waitUntil(read: () -> T?): T = (1..200).firstNotNullOf { Thread.sleep(50); runBlocking(Dispatchers.IO) { read() } }

    /**
     * Reads the current child's guid afresh on each call; it is also called inside other
     * runBlocking blocks.
     */
    private fun ada(): String = runBlocking(Dispatchers.IO) { db.babyDao().getCurrentChild()!!.guid }

    /**
     * Lists every GrowthRecord guid with a raw query in no fixed order, so callers only use it
     * through singleOrNull; moveToNext steps the cursor from before the first row onto each row in
     * turn.
     */
    private fun growthGuids(): List<String> =
        runBlocking(Dispatchers.IO) { db.query("SELECT guid FROM GrowthRecord", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } } }

    /** MainActivity loads the growth reference tables and the milestone tables as it starts; units are metric. */
    @Before
    fun startMainActivity() {
        // Creating the activity runs its start-up loading of the tables; destroying it at once
        // leaves the screen under test to start().
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        // commit writes synchronously, so the metric flags are in place before any screen reads
        // the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_is_metric_weight", true).putBoolean("pref_is_metric_height", true).putBoolean("pref_is_metric_head", true).commit()
    }

    /** Ada measured at 9 months (8.3 kg, 71 cm) and at 12 months with the WHO median weight of a girl of 12 months. */
    private fun measured(): Screen {
        // The main screen is started first, and the rows are inserted before Health and Growth are
        // opened, so the growth screen finds both measurements when it loads.
        val screen = start()
        runBlocking(Dispatchers.IO) {
            val device = db.babyDao().getCurrentDevice()!!.guid
            fun record(at: LocalDateTime, kg: Double, cm: Double) = GrowthRecord(ada(), device).apply { date = at; weight = kg; height = cm }
            // With the birth date of 1 May 2025, the first date is at 9 months and the second at
            // 12 months; 8.9481 kg is the median that later checks expect to show as 50%.
            db.growthRecordDao().insertGrowthRecords(record(LocalDateTime.of(2026, 2, 1, 9, 0), 8.3, 71.0), record(LocalDateTime.of(2026, 5, 1, 9, 0), 8.9481, 74.0))
        }
        return screen.click("Health").waitFor("Growth").click("Growth").waitFor("Ada's growth")
    }

    @Test
    fun growthTrackerShowsTheLastMeasurementItsChangeAndPercentile() {
        // Traced from measured(): 8.9481 is shown rounded as 8.95 kg, 8.9481 − 8.3 = 0.6481 is
        // shown as +0.65 kg, and 74 − 71 as +3.0.
        val screen = measured().waitFor("8.95 kg").waitFor("+0.65 kg").waitFor("74 cm").waitFor("+3.0")
        // The text must equal "50%" exactly as one element; the message prints every text on
        // failure.
        assertTrue(screen.texts().toString(), "50%" in screen.texts())
    }

    @Test
    fun growthHistoryListsEachDaysMeasurements() {
        // The history groups by day under a medium-style date header; the May measurement's header
        // must show, and the February values must be listed as well.
        val screen = measured().clickIcon("History").waitFor(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDateTime.of(2026, 5, 1, 9, 0)))
        screen.waitFor("8.3 kg").waitFor("71 cm")
        assertTrue(screen.texts().toString(), "50%" in screen.texts())
    }

    @Test
    fun growthChartShowsTheInfantAndChildPercentiles() {
        // Both the Infant and Child tabs must draw their percentile labels; "Child" switches the
        // curves.
        val screen = measured().clickIcon("Growth charts").waitFor("Infant").waitFor("Head").waitFor("99.9")
        screen.click("Child").waitFor("97")
    }

    @Test
    fun theGrowthReportIsMailedMonthByMonth() {
        val screen = measured().waitFor("8.95 kg")
        // Export may start nothing while the screen still loads, so it is tapped up to 100 times.
        // Each time, the mail is read from the EXTRA_INTENT of the started activity, where a
        // chooser carries its target. Only a mail whose text already holds "MAY" (the 12-month
        // row) is kept; if none appears, firstNotNullOf throws.
        val mail = (1..100).firstNotNullOf {
            screen.clickIcon("Export").idle()
            shadowOf(activity).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.takeIf { "MAY" in it.getStringExtra(Intent.EXTRA_TEXT).orEmpty() }
        }
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("Ada's growth", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The report opens with the February month header; that row's percentile, after the "(",
        // is not fixed here.
        assertTrue(body, body.startsWith("FEB 2026\n- Feb 1, 2026 Weight: 8.3 kg ("))
        // Months are separated by a blank line, and the May row shows 50% for both weight and
        // height.
        assertTrue(body, "\n\nMAY 2026\n- May 1, 2026 Weight: 8.95 kg (50%) Height: 74 cm (50%) " in body)
    }

    @Test
    fun growthInfoOpensFromTheBar() {
        measured().clickIcon("Information").waitFor("No measurements yet")
    }

    @Test
    fun aMeasurementIsAddedShownEditedAndDeleted() {
        // No records are seeded, so the editor starts a new measurement.
        val screen = start().click("Health").waitFor("Growth").click("Growth").waitFor("Ada's growth")
        // The editor loads its new record before it takes input.
        screen.clickIcon("Add").waitFor("Height").idle().type(0, "9.5").type(1, "76")
        // Saving goes through the editor; idle lets the screen finish its work before the database
        // is polled.
        screen.clickButton("Save")
        screen.idle()
        // singleOrNull stays null while no row exists yet, so this waits for exactly one stored
        // measurement.
        val guid = waitUntil { growthGuids().singleOrNull() }
        val stored = runBlocking(Dispatchers.IO) { db.growthRecordDao().getGrowthRecord(guid)!! }
        assertEquals(ada(), stored.childGUID)
        assertEquals(9.5, stored.weight!!, 1e-9)
        assertEquals(76.0, stored.height!!, 1e-9)

        // The history row opens the editor of that measurement, whose Delete removes it.
        screen.waitFor("9.5 kg").clickIcon("History").waitFor("76 cm").clickRow("9.5 kg").waitFor("Delete").clickButton("Delete")
        // Deletion only marks the row with isRemoved, so the lookup still finds it and !! holds;
        // takeIf turns false into null, so this polls until the flag is set.
        waitUntil { runBlocking(Dispatchers.IO) { db.growthRecordDao().getGrowthRecord(guid)!!.isRemoved.takeIf { it } } }
        screen.waitFor("No records yet")
    }

    @Test
    fun milestoneOverviewShowsAdasAgeGroups() {
        // The overview must list age groups at least up to 18 months.
        start().click("Health").waitFor("Milestones").click("Milestones").waitFor("Ada's milestones").waitFor("18 months")
    }

    @Test
    fun milestoneSummaryCountsEachAgeGroupAndCategory() {
        val screen = start()
        // Milestone 4 (holds her head up on the tummy, age group "2 months") reached at 2 months
        runBlocking(Dispatchers.IO) {
            // Sequence 4 is dated 1 July 2025, two months after the birth date, so it counts in
            // the "2 months" group.
            db.developmentalRecordDao().insertRecords(DevelopmentalRecord(ada(), db.babyDao().getCurrentDevice()!!.guid).apply { sequence = 4; date = LocalDateTime.of(2025, 7, 1, 9, 0) })
        }
        screen.click("Health").waitFor("Milestones").click("Milestones").waitFor("Ada's milestones").clickIcon("Summary")
        // Only the "1 of " prefix is checked, so the group's total is left open.
        screen.waitFor("By age").waitFor("2 months").waitFor("1 of ")
        screen.click("By category").waitFor("Social and emotional")
    }

    @Test
    fun milestoneInfoOpensFromTheBar() {
        start().click("Health").waitFor("Milestones").click("Milestones").waitFor("Ada's milestones")
            .clickIcon("Information").waitFor("Every child develops at their own pace")
    }

    @Test
    fun tickingAMilestoneOfAnAgeGroupStoresItReachedToday() {
        val screen = start().click("Health").waitFor("Milestones").click("Milestones").waitFor("18 months").click("18 months")
        // The first row's box: milestone 21, moving away while looking back.
        val row = screen.waitFor("Moves away from you").nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "Moves away from you" in it.text } }
        // The row node's first clickable child is taken as its check box.
        row.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // The lookup runs inside waitUntil's IO block, and polling continues until the tap has
        // stored the record.
        val record = waitUntil { db.developmentalRecordDao().getRecordByMilestone(21) }
        assertEquals(ada(), record.childGUID)
        assertEquals(LocalDate.now(), record.date!!.toLocalDate())
        // The bullet separator shows once the milestone carries a date.
        screen.waitFor(" \u2022 ")
        // Ticking it again clears it.
        row.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // Maps "no record" to true and anything else to null, so waitUntil keeps polling until the
        // second tap has cleared the record.
        waitUntil { if (db.developmentalRecordDao().getRecordByMilestone(21) == null) true else null }
    }

    @Test
    fun aMilestoneRecordIsSavedWithItsNote() {
        val screen = start().click("Health").waitFor("Milestones").click("Milestones").waitFor("18 months").click("18 months")
        screen.waitFor("Copies you doing chores").click("Copies you doing chores").waitFor("Completed")
        screen.clickBefore("Completed").waitFor("old").type(0, "with the broom").clickButton("Save")
        // The row tapped above is expected to be stored under sequence 23, with the note typed in
        // its editor.
        val record = waitUntil { db.developmentalRecordDao().getRecordByMilestone(23) }
        assertEquals("with the broom", record.notes)
        screen.waitFor("Copies you doing chores").waitFor(" \u2022 ")
    }
}
