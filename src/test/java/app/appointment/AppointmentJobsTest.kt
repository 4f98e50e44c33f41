/*
 * Runs the appointment and immunization features end to end from the main screen. Each test seeds
 * rows through the daos, opens a tracker from the Health tab and acts through the Compose
 * semantics tree. It then polls the database for the change. Helpers build records for the last
 * stored child and device, and read back while idling the main looper. Other helpers invoke
 * semantics actions directly for icon buttons, scrolling, save and back. Before each test, the raw
 * appointment and vaccine tables fill the static type lists the screens use for type names.
 */
package app.appointment

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.WorkManager
import app.R
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.IdNameRecord
import app.baby.records.ImmunizationRecord
import app.baby.records.NamedEntry
import app.plist.ValueReader
import app.ui.ActionDispatchLambda
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import java.time.format.DateTimeFormatter

/**
 * The appointment and immunization jobs, each from the main screen through the app's own
 * navigation: the Health tab leads to the appointment and immunization trackers.
 */
@RunWith(RobolectricTestRunner::class)
// Tall enough for the appointment editor's notes below its type list and the top bar.
@Config(qualifiers = "w411dp-h1000dp")
class AppointmentJobsTest : MainScreenTest() {

    /** The appointment and vaccine types, as MainActivity loads them from the raw tables. */
    @Before
    fun types() {
        // Each raw resource is a plist array of dictionaries, and each dictionary is wrapped in a
        // ValueReader for the record constructors.
        fun table(id: Int) = (PropertyListParser.parse(RuntimeEnvironment.getApplication().resources.openRawResource(id)) as NSArray).array.map { ValueReader(it as NSDictionary) }
        IdNameRecord.appointmentTypes = table(R.raw.appointment_types).map(::IdNameRecord)
        NamedEntry.immunizationTypes = table(R.raw.immunization_types).map(::NamedEntry)
    }

    /** The guid of the last row of [table] ("" while it is empty). */
    private fun guidOf(table: String) = db.openHelper.readableDatabase.query("SELECT guid FROM $table").use { if (it.moveToLast()) it.getString(0) else "" }

    /**
     * Runs the database call on the IO dispatcher and blocks until its result is back.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Waits (up to 5 s) for [read] to give a value that passes [until]. */
    private fun <T : Any> stored(until: (T) -> Boolean = { true }, read: () -> T?): T? =
        (1..100).firstNotNullOfOrNull { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); io(read)?.takeIf(until) }

    /**
     * Uses the last Child and Device guids. The type goes into count, which the tracker shows as
     * the appointment type, e.g. 3 as Vaccination and null as N/A.
     */
    private fun appointment(at: LocalDateTime, type: Int?, notes: String? = null) = AppointmentRecord(guidOf("Child"), guidOf("Device"))
        .apply { date = at; count = type; this.notes = notes }.also { io { db.appointmentDao().insert(it) } }

    /**
     * The completed flag is stored in flagged, the field the tests check after a question is
     * ticked.
     */
    private fun question(title: String, completed: Boolean = false) = AppointmentQuestionRecord(guidOf("Child"), guidOf("Device"))
        .apply { this.title = title; flagged = completed }.also { io { db.appointmentQuestionRecordDao().insertRecords(it) } }

    /** The top bar's Save (the main screen draws no top bar; its save sends this broadcast). */
    private fun Screen.save(): Screen { ActionDispatchLambda(activity) { Unit }(); ShadowLooper.idleMainLooper(); return this }

    /** Clicks the first node described (for the screen reader) as [description], e.g. an icon button. */
    private fun Screen.clickDescribed(description: String): Screen {
        // Matches a substring of the content description, requires an OnClick action, and calls
        // that action directly.
        nodes().first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!()
        return this
    }

    /** Scrolls the screen's list down, as a swipe does. */
    private fun Screen.scrollDown(): Screen {
        // Calls ScrollBy on the first scrollable node with (0, 2000) pixels, which scrolls
        // downward.
        nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 2000f)
        return this
    }

    /**
     * Goes through the activity's back dispatcher, so Compose back handlers run as on a real back
     * press.
     */
    private fun Screen.back(): Screen { activity.onBackPressedDispatcher.onBackPressed(); return this }

    /**
     * Waiting for "Open history" to appear and "Doctor visits" to go lets the screen settle on the
     * tracker before the caller acts.
     */
    private fun appointments(): Screen =
        start().click("Health").waitFor("Appointments").click("Appointments").waitFor("Open history").waitGone("Doctor visits")

    private fun immunizations(): Screen =
        start().click("Health").waitFor("Immunizations").click("Immunizations").waitFor("Open history").waitGone("Doctor visits")

    /** Vaccines given together: one record each, the first the primary one, as the editor saves them. */
    private fun immunization(at: LocalDateTime, notes: String, vararg types: Int) = types.mapIndexed { i, type ->
        ImmunizationRecord(guidOf("Child"), guidOf("Device")).apply { date = at; typeId = type; isPrimaryRecord = i == 0; this.notes = notes }
    }.also { io { db.immunizationRecordDao().insert(*it.toTypedArray()) } }

    /** The stored immunizations: type, primary, removed. */
    private fun immunizationRows(): List<Triple<Int, Boolean, Boolean>> =
        db.openHelper.readableDatabase.query("SELECT typeId, isPrimaryRecord, isRemoved FROM ImmunizationRecord ORDER BY typeId").use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getInt(0), c.getInt(1) != 0, c.getInt(2) != 0) else null }.toList()
        }

    @Test
    fun theTrackerShowsTheNextAppointmentAndTicksOffAnOpenQuestion() {
        // The record is inserted after a first start() and read when appointments() opens the
        // tracker.
        start(); appointment(LocalDateTime.now().plusDays(2), 3, "bring the booklet")
        val open = question("Vitamin D?")
        val screen = appointments().waitFor("Appointment with Vaccination").waitFor("bring the booklet").waitFor("Vitamin D?")
        // Clicking the icon described by desc_show_date_dialog on the open question ticks it,
        // which the poll confirms through flagged.
        screen.clickDescribed(activity.getString(R.string.desc_show_date_dialog))
        assertNotNull(stored({ it.flagged }) { db.appointmentQuestionRecordDao().findAppointmentQuestion(open.guid) })
        screen.waitFor("No notes yet")
        // The panel opens the add sheet.
        screen.click("Appointment with Vaccination").waitFor("Add appointment")
    }

    @Test
    fun anAppointmentStoredWithoutATypeShowsNoNullOnTheTracker() {
        // As a record synced from another device may be: no type.
        start(); appointment(LocalDateTime.now().plusDays(1), null, "from grandma's phone")
        // A null type shows as N/A, and no visible text contains the word null.
        val screen = appointments().waitFor("from grandma's phone").waitFor("Appointment with N/A")
        assertTrue(screen.texts().none { "null" in it })
    }

    @Test
    fun aQuestionAddedFromTheTrackerIsStoredAndListed() {
        // Waiting for "Open history" to go and idling ensure the editor has replaced the tracker
        // before typing into its first two fields.
        val screen = appointments().clickButton("Add question").waitFor("Question").waitGone("Open history").idle()
        screen.type(0, "Is a fever after the vaccine normal?").type(1, "ask at 4 months").save()
        // The question table's last row is the question just saved.
        val saved = stored { db.appointmentQuestionRecordDao().findAppointmentQuestion(guidOf("AppointmentQuestionRecord")) }!!
        assertEquals("Is a fever after the vaccine normal?", saved.title)
        assertEquals("ask at 4 months", saved.notes)
        // The save schedules a sync with the family's other devices.
        assertNotNull(stored { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().takeIf { it.isNotEmpty() } })
        screen.back().waitGone("Notes").waitFor("Is a fever after the vaccine normal?")
        // Tapping it opens it in the editor, where it is changed.
        screen.click("Is a fever after the vaccine normal?").waitGone("Open history").waitFor("ask at 4 months").type(1, "").save()
        assertNotNull(stored({ it.notes == null }) { db.appointmentQuestionRecordDao().findAppointmentQuestion(saved.guid) })
        // Marked completed, it leaves the tracker for the completed list.
        screen.clickButton("Completed").waitFor("No notes yet").waitGone("Is a fever")
        assertNotNull(stored({ it.flagged }) { db.appointmentQuestionRecordDao().findAppointmentQuestion(saved.guid) })
        // On the tracker, the Completed button opens the completed list, which now shows the
        // ticked question.
        screen.clickButton("Completed").waitFor("Is a fever after the vaccine normal?")
    }

    @Test
    fun theCompletedQuestionsListShowsTheTickedOnesAndItsEditorDeletesOne() {
        start(); val done = question("Vitamin D?", completed = true); question("Sleep on back?")
        val screen = appointments().waitFor("Sleep on back?").clickButton("Completed").waitFor("Vitamin D?").waitGone("Sleep on back?")
        screen.click("Vitamin D?").waitFor("Delete").clickButton("Delete")
        // Delete sets isRemoved and keeps the row, so the lookup still finds it.
        assertNotNull(stored({ it.isRemoved }) { db.appointmentQuestionRecordDao().findAppointmentQuestion(done.guid) })
        screen.waitFor("No notes yet")
    }

    @Test
    fun anAppointmentAddedFromTheSheetIsStoredAndShownOnTheTracker() {
        // Tapping the next-appointment panel opens the add sheet. Its Add appointment button leads
        // to the editor and its type list.
        val screen = appointments().click("Appointment with").waitFor("Add appointment").click("Add appointment").waitFor("Type").idle()
        screen.clickButton("Vaccination").type(0, "6-month shots").save()
        val saved = stored { db.appointmentDao().getAppointmentByGuid(guidOf("AppointmentRecord")) }!!
        // The Vaccination type picked in the editor is stored in count as 3.
        assertEquals(3, saved.count)
        assertEquals("6-month shots", saved.notes)
        screen.back().waitFor("Appointment with Vaccination").waitFor("6-month shots")
    }

    @Test
    fun theHistoryShowsTheAppointmentsToComeAndThePastOnesByMonth() {
        start(); appointment(LocalDateTime.now().plusDays(2), 3)
        val past = LocalDateTime.now().minusMonths(2)
        val first = appointment(past, 1, "first check")
        val screen = appointments().clickButton("Open history").waitFor("Questions").waitFor("Vaccination")
        // The past appointment is listed after the Questions click, under the label of its own
        // month.
        screen.click("Questions").waitFor("first check").waitFor(DateTimeFormatter.ofPattern("MMM yyyy").format(past))
        // A row opens its appointment in the editor.
        screen.click("first check").waitFor("Type").waitFor("first check").scrollDown().waitFor("Delete").clickButton("Delete")
        assertNotNull(stored({ it.isRemoved }) { db.appointmentDao().getAppointmentByGuid(first.guid) })
        screen.waitFor("Questions")
    }

    @Test
    fun vaccinesAddedFromTheTrackerAreStoredOneRecordEachAndShownAsTheLast() {
        val screen = immunizations()
        // The first toggleable node on the tracker is clicked through its OnClick action; after
        // that, the Vaccines field appears.
        screen.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        screen.waitFor("Vaccines").clickButton("Add").waitFor("Hepatitis B").click("Hepatitis B").click("Rotavirus")
        // The field lists the picked vaccines in the order they were tapped.
        screen.clickButton("Done").waitFor("Hepatitis B, Rotavirus").save()
        // Sorted by typeId, the rows show the lower id as the primary record and neither one as
        // removed.
        assertEquals(listOf(Triple(1, true, false), Triple(2, false, false)), stored({ it.size == 2 }) { immunizationRows() })
        // The tracker's last-vaccine line lists the same two vaccines in the opposite order.
        screen.back().waitFor("Last vaccine").waitFor("Rotavirus, Hepatitis B")
    }

    @Test
    fun theImmunizationHistoryListsAnImmunizationUnderItsMonthAndItsEditorDeletesIt() {
        // The time is three days back, so the history shows it under that day's month label,
        // checked below.
        start(); val given = LocalDateTime.now().minusDays(3).withNano(0)
        immunization(given, "left thigh", 1, 2)
        val screen = immunizations().clickButton("Open history").waitFor("Rotavirus, Hepatitis B").waitFor("left thigh")
        screen.waitFor(DateTimeFormatter.ofPattern("MMM yyyy").format(given))
        screen.click("left thigh").waitFor("Vaccines").waitFor("Delete").clickButton("Delete")
        // Deleting from the editor marks every record of the group removed, not only the primary
        // one.
        assertNotNull(stored({ rows -> rows.all { it.third } }) { immunizationRows() })
        screen.waitFor("No history yet")
    }
}
