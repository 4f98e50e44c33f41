package app.ui2

import com.obreno.apps.baby.ActivityScreenTest
import agenda.HealthTrackerTrendsViewModel
import androidx.activity.compose.setContent
import app.R
import app.baby.records.DiagnosisRecord
import app.baby.records.IdNameRow
import app.baby.records.MedicationRecord
import app.baby.records.NamedItem
import app.baby.records.SymptomRecord
import app.baby.records.TemperatureRecord
import app.database.Child
import app.database.Device
import database.MultiEntityInsertAdapter
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The health trends (`health_tracker_summary`): the year's diagnoses, medications, symptoms and fever days, and the periods of illness. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class HealthTrendsScreenTest : ActivityScreenTest() {
    private fun items(raw: Int) = (PropertyListParser.parse(activity.resources.openRawResource(raw)) as NSArray).array.map { ValueReader(it as NSDictionary) }

    @Test
    fun theSummaryAndTheIllnessPeriodShowTheRecords() {
        IdNameRow.diagnoses = items(R.raw.diagnoses).map { IdNameRow(it) }
        NamedItem.symptoms = items(R.raw.symptoms).map { NamedItem(it) }
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val first = LocalDateTime.now().minusDays(10); val second = first.plusDays(1)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.diagnosisRecordDao().insertDiagnosisRecords(DiagnosisRecord(child.guid, device.guid).apply {
                date = first; dg1Value = IdNameRow.diagnoses.first { it.recordName == "Ear infection" }.recordId })
            db.recordRepository().insertMedicationRecord(MedicationRecord(child.guid, device.guid).apply { date = first; label = "Paracetamol" })
            db.symptomRecordDao().insertAll(SymptomRecord(child.guid, device.guid, first).apply { severity = 2 })
            db.temperatureDao().insertRecords(
                TemperatureRecord(child.guid, device.guid).apply { date = first; ratio = 38.5 },
                TemperatureRecord(child.guid, device.guid).apply { date = second; ratio = 39.0 },
                // Not a fever.
                TemperatureRecord(child.guid, device.guid).apply { date = second.plusDays(5); ratio = 37.0 })
        }
        activity.setContent { TrendsScreen(HealthTrackerTrendsViewModel(activity.application)) }
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        Screen(activity).waitFor("Ear infection").waitFor("Paracetamol").waitFor("(1) Cough").waitFor("2 days of fever")
            // Two periods: the two fever days, and the day of the normal temperature.
            .waitFor(date.format(first) + " - " + date.format(second))
            .waitFor(date.format(second.plusDays(5)) + " - " + date.format(second.plusDays(5)))
    }
}
