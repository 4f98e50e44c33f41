/*
 * Drives the health tracker end to end, from the main screen through the Health tab, the tracker's
 * bottom bar and the record editors. Before each test, the plist lookup tables (diagnoses, dosage
 * units, symptoms, temperature routes, appointment types) are loaded into static fields, because
 * the lists and editors resolve stored ids through them. Tests seed the current child's records
 * with store(), tap semantics nodes, and check both the texts shown and the rows written, which
 * save() polls for after the editor saves. The agenda test builds AgendaViewModel directly and
 * polls its state flows while it idles the main looper.
 */
package app.health

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.work.WorkManager
import app.R
import app.baby.records.DiagnosisRecord
import app.baby.records.IdNameEntry
import app.baby.records.IdNamePair
import app.baby.records.IdNameRow
import app.baby.records.IdNameRecord
import app.baby.records.AppointmentRecord
import app.baby.records.AppointmentQuestionRecord
import agenda.AgendaViewModel
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import app.baby.records.MedicationRecord
import app.baby.records.NamedItem
import app.baby.records.SymptomRecord
import app.baby.records.TemperatureRecord
import app.plist.ValueReader
import app.util.AppUtils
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The health jobs, each from the main screen through the app's own navigation: the Health tab, the
 * health tracker, its bottom bar (history, trends summary, the add menu) and the record editors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthJobsTest : MainScreenTest() {
    /**
     * The raw resource must parse to an NSArray of dictionaries; otherwise the casts throw
     * ClassCastException.
     */
    private fun items(raw: Int) =
        (PropertyListParser.parse(activity.resources.openRawResource(raw)) as NSArray).array.map { ValueReader(it as NSDictionary) }

    /** The tables MainActivity loads at its start. */
    @Before
    fun tables() {
        // These static fields are shared by every screen, and each test reloads them before it
        // runs.
        IdNameRow.diagnoses = items(R.raw.diagnoses).map { IdNameRow(it) }
        IdNamePair.dosageUnits = items(R.raw.dosage_units).map { IdNamePair(it) }
        NamedItem.symptoms = items(R.raw.symptoms).map { NamedItem(it) }
        IdNameEntry.temperatureRoutes = items(R.raw.temperature_routes).map { IdNameEntry(it) }
        IdNameRecord.appointmentTypes = items(R.raw.appointment_types).map { IdNameRecord(it) }
    }

    /** From the main screen: the Health tab, then its health tracker row. */
    private fun tracker(trial: Boolean = true): Screen =
        start(trial).click("Health").waitFor("Health tracker").click("Health tracker").waitFor("Ada's health records")

    /** Today as an editor shows it once it has loaded its record (a form filled before that is reset). */
    private val today: String get() = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).format(LocalDate.now())

    /** The tracker's add menu (the bottom bar's Add; its first entry is Symptoms), then the entry [kind]. */
    private fun Screen.add(kind: String): Screen = clickDescribed("Add").waitFor("Symptoms").clickButton(kind)

    private fun Screen.clickDescribed(label: String): Screen {
        // `label in` compares whole elements of the description list, so the label must match
        // exactly, not as a substring; the node is not required to be clickable, and press throws
        // if it is not.
        nodes().first { label in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }.press()
        return this
    }

    /** Clicks the first clickable node that shows [text] (a list row, not the card above it). */
    private fun Screen.clickRow(text: String): Screen {
        // Requires OnClick, so the clickable row is chosen over a card or a label that shows the
        // same text.
        nodes().first { n -> SemanticsActions.OnClick in n.config && n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } }.press()
        return this
    }

    /** Clicks the first clickable node after the one showing [text] (its button). */
    private fun Screen.clickAfter(text: String): Screen {
        // If no node shows the text, indexOfFirst gives −1 and drop throws
        // IllegalArgumentException. Otherwise the search starts at the text's own node, which is
        // chosen if it is itself clickable.
        val all = nodes()
        all.drop(all.indexOfFirst { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } })
            .first { SemanticsActions.OnClick in it.config }.press()
        return this
    }

    /**
     * config[] throws if the node has no OnClick action, and !! throws if the action is null.
     */
    private fun SemanticsNode.press() { config[SemanticsActions.OnClick].action!!.invoke() }

    /** The top bar's Save, which goes back to the tracker once the editor has stored [stored]. */
    private fun <T> Screen.save(stored: () -> T?): T {
        clickButton("Save")
        // Each of the up to 100 tries idles the screen and then reads on IO; if the record never
        // appears, !! throws. Readers return null until the expected state is stored, so the
        // record returned is the saved one.
        val record = (1..100).firstNotNullOfOrNull { idle(); runBlocking(Dispatchers.IO) { stored() } }!!
        // Waiting for the tracker's title confirms that Save also navigated back.
        waitFor("Ada's health records")
        return record
    }

    private fun assertSyncScheduled() =
        assertTrue(WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

    private fun guids(table: String): List<String> = runBlocking(Dispatchers.IO) {
        // Ordered by date, so the oldest record's guid comes first; the table name is put into the
        // SQL as given.
        db.query("SELECT guid FROM $table ORDER BY date", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
    }

    /** Stores records of the current child at the given times, as another device of the family would have. */
    private fun store(vararg records: Any) = runBlocking(Dispatchers.IO) {
        // Each record goes to its DAO by runtime type; other types match no branch and are not
        // stored.
        for (r in records) when (r) {
            is DiagnosisRecord -> db.diagnosisRecordDao().insertDiagnosisRecords(r)
            is MedicationRecord -> db.recordRepository().insertMedicationRecord(r)
            is SymptomRecord -> db.symptomRecordDao().insertAll(r)
            is TemperatureRecord -> db.temperatureDao().insertRecords(r)
        }
    }

    /**
     * Getters, so each use queries the database again.
     */
    private val child get() = runBlocking(Dispatchers.IO) { db.babyDao().getCurrentChild()!!.guid }
    private val device get() = runBlocking(Dispatchers.IO) { db.babyDao().getCurrentDevice()!!.guid }

    @Test
    fun theHealthTabListsTheTrackersAndOpensTheHealthTracker() {
        start(trial = false).click("Health").waitFor("Temperature, medications, symptoms and diagnoses")
            .waitFor("Appointments").waitFor("Immunizations").waitFor("Growth").waitFor("Milestones")
            .click("Health tracker").waitFor("Ada's health records").waitFor("No records yet")
    }

    @Test
    fun theTrackerShowsTheRecordsTheLatestMedicationAndTheFeversHighestTemperature() {
        val screen = start(trial = false)
        val now = LocalDateTime.now()
        // Two temperatures an hour apart: the tracker shows the later 38.0 as the latest and 39.5
        // as the fever's highest.
        store(MedicationRecord(child, device).apply { date = now.minusHours(3); label = "Paracetamol" },
            TemperatureRecord(child, device).apply { date = now.minusHours(2); ratio = 39.5 },
            TemperatureRecord(child, device).apply { date = now.minusHours(1); ratio = 38.0 })
        screen.click("Health").waitFor("Health tracker").click("Health tracker").waitFor("Paracetamol")
            .waitFor(AppUtils.formatTemperature(38.0, activity))
            .waitFor(activity.getString(R.string.highest_temperature) + " " + AppUtils.formatTemperature(39.5, activity))
        // Unpaid and past the trial, Add opens no menu.
        screen.clickDescribed("Add").idle()
        // The menu's first entry never appears, so no menu opened.
        assertFalse(screen.texts().contains("Symptoms"))
    }

    @Test
    fun theHistoryShowsThePeriodsRecordsByMonthAndByType() {
        val day = LocalDateTime.now().minusDays(3).withNano(0)
        val screen = start()
        // Two symptoms share one time, the second not primary, and are listed together as "Fever,
        // Cough". The temperature's count selects its route, shown as "Oral".
        store(SymptomRecord(child, device, day).apply { severity = 1; notes = "after lunch" },
            SymptomRecord(child, device, day).apply { severity = 2; isPrimaryRecord = false },
            TemperatureRecord(child, device).apply { date = day.plusHours(1); ratio = 38.5; count = 2 },
            // Older than the last 52 weeks: in the period before.
            SymptomRecord(child, device, day.minusWeeks(60)).apply { severity = 3 })
        screen.click("Health").waitFor("Health tracker").click("Health tracker").waitFor("Ada's health records")
        // The history groups by month under a "MMM yyyy" header of the records' month.
        screen.clickDescribed("History").waitFor(DateTimeFormatter.ofPattern("MMM yyyy").format(day))
            .waitFor("Fever, Cough").waitFor("after lunch").waitFor("Oral")
        assertFalse(screen.texts().any { "Runny nose" in it })
        // The Type view groups the same period's records by kind.
        screen.click("Type").waitFor("Symptoms").waitFor("Temperature")
        // Stepping back one period shows the symptom from 60 weeks ago and hides this period's
        // fever.
        screen.clickDescribed("Previous period").waitFor("Runny nose")
        assertFalse(screen.texts().any { "Fever" in it })
    }

    @Test
    fun theTrendsSummaryCountsTheYearsRecordsAndTheDaysOfFever() {
        val first = LocalDateTime.now().minusDays(10); val second = first.plusDays(1)
        val screen = start()
        // The diagnosis is stored by the id that the loaded table gives its name.
        store(DiagnosisRecord(child, device).apply { date = first; dg1Value = IdNameRow.diagnoses.first { it.recordName == "Ear infection" }.recordId },
            MedicationRecord(child, device).apply { date = first; label = "Paracetamol" },
            SymptomRecord(child, device, first).apply { severity = 2 },
            TemperatureRecord(child, device).apply { date = first; ratio = 38.5 },
            TemperatureRecord(child, device).apply { date = second; ratio = 39.0 },
            // Not a fever.
            TemperatureRecord(child, device).apply { date = second.plusDays(5); ratio = 37.0 })
        screen.click("Health").waitFor("Health tracker").click("Health tracker").waitFor("Ada's health records")
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        // The severity-2 symptom is counted as "(1) Cough", and the 38.5 and 39.0 on consecutive
        // days make the two days of fever.
        screen.clickDescribed("Summary").waitFor("(1) Cough").waitFor("2 days of fever")
            // Two periods: the two fever days, and the day of the normal temperature.
            .waitFor(date.format(first) + " - " + date.format(second))
            .waitFor(date.format(second.plusDays(5)) + " - " + date.format(second.plusDays(5)))
    }

    @Test
    fun aTemperatureIsAddedInFahrenheitStoredInCelsiusAndEdited() {
        // Typing waits for today's date, so the form has loaded and will not reset the input.
        val screen = tracker().add("Temperature").waitFor("Oral").waitFor(today)
        // 101.1 is typed in °F, the unit the device shows here.
        screen.type(0, "101.1").click("Oral").idle()
        val added = screen.save { guids("TemperatureRecord").singleOrNull()?.let { db.temperatureDao().getRecordByGuid(it) } }
        // Stored in Celsius, converted with the same helper that the app uses.
        assertEquals(AppUtils.toMetricTemperature(101.1, activity), added.ratio!!, 1e-9)
        // The route's id is stored in count.
        assertEquals(IdNameEntry.temperatureRoutes.first { it.name == "Oral" }.id, added.count)
        assertSyncScheduled()

        screen.waitFor("101.1 °F (Oral)").clickRow("101.1 °F (Oral)").waitFor("Notes").waitFor("101.1")
        screen.type(0, "100.4").idle()
        // Waits until the ratio differs from the first save, so the unedited row is not taken as
        // the result.
        val edited = screen.save { db.temperatureDao().getRecordByGuid(added.guid)?.takeIf { it.ratio != added.ratio } }
        // (100.4 − 32) × 5 / 9 = 38.0 °C.
        assertEquals(38.0, edited.ratio!!, 1e-9)
        screen.waitFor("100.4 °F (Oral)")
    }

    @Test
    fun aMedicationIsAddedWithItsDoseAndUnitAndDeleted() {
        val screen = tracker().add("Medication").waitFor("Select").waitFor(today)
        // The unit sheet's header (ScreenLayoutLambda) closes it; opened again, a unit is picked.
        screen.type(0, "Paracetamol").type(1, "2.5").click("Select").waitFor("Dosage unit").clickDescribed("Close").waitGone("Dosage unit")
        // The unit picked is stored by its id in the dosage unit table.
        screen.click("Select").waitFor("mg").clickButton("mg").idle()
        val added = screen.save { guids("MedicationRecord").singleOrNull()?.let { db.recordRepository().getMedicationRecordByGuid(it) } }
        assertEquals("Paracetamol", added.label)
        assertEquals(2.5, added.quantity!!, 1e-9)
        assertEquals(IdNamePair.dosageUnits.first { it.name == "mg" }.id, added.unitId)

        // the form's last row, Delete, lies below the fold between the app's bars
        screen.waitFor("Paracetamol 2.5 mg").clickRow("Paracetamol 2.5 mg").waitFor("Dosage").idle()
        // Scrolls the first scrollable node 2000 px down, enough to bring Delete onto the screen.
        screen.nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 2000f)
        screen.waitFor("Delete").clickButton("Delete")
        screen.waitFor("No records yet")
        // Delete marks the record isRemoved, so the lookup still returns it.
        assertTrue(runBlocking(Dispatchers.IO) { db.recordRepository().getMedicationRecordByGuid(added.guid)!!.isRemoved })
    }

    @Test
    fun symptomsAreAddedWithNotesAsOneEntryAndShownAgain() {
        val screen = tracker().add("Symptoms").waitFor("Notes")
        // Each symptom picked in the sheet becomes its own record.
        screen.clickAfter("Symptoms").waitFor("Done").clickRow("Fever").clickRow("Cough").clickButton("Done")
        screen.waitFor("Fever, Cough").type(0, "worse at night").idle()
        // Waits until both rows exist, since each symptom is stored separately.
        val added = screen.save { guids("SymptomRecord").takeIf { it.size == 2 }?.map { db.symptomDao().getByGuid(it)!! } }
        // severity holds the picked symptom's id, the first two entries of the table.
        assertEquals(setOf(NamedItem.symptoms[0].id, NamedItem.symptoms[1].id), added.map { it.severity }.toSet())
        // The note is kept on the primary record only.
        assertEquals("worse at night", added.single { it.isPrimaryRecord }.notes)
        assertSyncScheduled()

        screen.waitFor("Fever, Cough").clickRow("Fever, Cough").waitFor("worse at night").waitFor("Fever, Cough")
    }

    @Test
    fun aDiagnosisPickedFromTheListIsAddedAndShown() {
        val screen = tracker().add("Diagnosis").waitFor("Select").waitFor(today)
        // The diagnosis is picked from the list, and its note is typed into the first field.
        screen.click("Select").waitFor("Ear infection").clickRow("Ear infection").type(0, "right ear").idle()
        val added = screen.save { guids("DiagnosisRecord").singleOrNull()?.let { db.diagnosisRecordDao().getDiagnosisRecord(it) } }
        assertEquals(IdNameRow.diagnoses.first { it.recordName == "Ear infection" }.recordId, added.dg1Value)
        assertEquals("right ear", added.notes)

        screen.waitFor("Ear infection").clickRow("Ear infection").waitFor("right ear")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSymptomPhotoPickedThroughTheSystemPickerIsShownAndStoredWithItsSymptom() {
        val screen = tracker().add("Symptoms").waitFor("Notes")
        screen.clickAfter("Symptoms").waitFor("Done").clickRow("Fever").clickRow("Cough").clickButton("Done")
        // The add tile after the symptoms' names asks the system for an image (the picker itself is the system's).
        screen.waitFor("Fever, Cough").clickAfter("Fever, Cough").idle()
        // The last activity started for a result is the content picker.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        // The picker's answer: a picture the person chose.
        val picture = File(activity.cacheDir, "rash.png")
        picture.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands the file's Uri back to the activity as the picker's result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        screen.idle()
        assertTrue(screen.nodes().any { "Photo" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })
        // Saved, the photo goes with the first symptom: its record holds the picture, and a photo row waits for the upload.
        val fever = screen.save { guids("SymptomRecord").map { db.symptomDao().getByGuid(it)!! }.firstOrNull { it.imageData != null } }
        assertEquals(NamedItem.symptoms[0].id, fever.severity)
        // A photo row keyed by the symptom's guid is stored as well.
        assertTrue(runBlocking(Dispatchers.IO) { db.babyDao().getPhotoImageBy(fever.guid) } != null)
    }

    /**
     * The agenda (package agenda): no screen of the first commit shows it, so its view model is made
     * here as a screen would. It names the next appointment and open question and the latest
     * symptoms, and reports every record by month.
     */
    @Test
    fun theAgendaNamesTheNextAppointmentAndQuestionAndReportsTheRecordsByMonth() {
        // start() sets up the current child and device that the records below use.
        start()
        val day = LocalDateTime.now().minusDays(2).withNano(0)
        store(SymptomRecord(child, device, day).apply { severity = NamedItem.symptoms[0].id; notes = "at night" },
            MedicationRecord(child, device).apply { date = day.plusHours(1); label = "Paracetamol"; quantity = 2.5; unitId = IdNamePair.dosageUnits.first { it.name == "mg" }.id })
        runBlocking(Dispatchers.IO) {
            // The appointment, three days ahead, is expected to be named "Vaccination" through its
            // count.
            db.appointmentDao().insert(AppointmentRecord(child, device).apply { date = LocalDateTime.now().plusDays(3); count = 3; notes = "booklet" })
            db.appointmentQuestionRecordDao().insertRecords(AppointmentQuestionRecord(child, device).apply { title = "Vitamin D?" })
        }
        val agenda = AgendaViewModel(activity.application)
        // Polls up to 100 times, 50 ms apart, running the main looper each time, until the report
        // holds both records and the next symptom is set; !! fails the test otherwise.
        val report = (1..100).firstNotNullOfOrNull {
            Thread.sleep(50); ShadowLooper.idleMainLooper()
            agenda.reportState.value.reportText.takeIf { "Vaccination" in it && "Paracetamol" in it && agenda.state.value.nextSymptom != null }
        }!!
        with(agenda.state.value) { assertEquals(listOf("Vaccination", "booklet", "Vitamin D?", "Fever", "at night"), listOf(nextEvent, nextEventDetail, nextTask, nextSymptom, nextSymptomDetail)) }
        // The report starts with the records' month in upper case (Locale.ROOT), then bullet lines
        // for the symptom and the medication with its dose and unit.
        assertTrue(report, report.startsWith(DateTimeFormatter.ofPattern("MMM yyyy").format(day).uppercase(Locale.ROOT) + "\n- Fever \u2022 at night\n- Paracetamol \u2022 2.5 mg"))
        // The open question is listed, and the upcoming appointment comes last.
        assertTrue(report, "\n- Vitamin D?" in report && report.endsWith("\n- Vaccination \u2022 booklet"))
    }
}
