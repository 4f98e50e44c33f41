package medication

import agenda.HealthTrackerViewModel2
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.navigation.NavHostController
import app.R
import app.baby.records.IdNameEntry
import app.baby.records.IdNameRow
import app.baby.records.NamedItem
import app.baby.records.SymptomRecord
import app.baby.records.TemperatureRecord
import app.database.Child
import app.database.Device
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The health history (`health_tracker_history`, TabContent as its route calls it): the period's records by month or by type. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class HealthHistoryScreenTest : ActivityScreenTest() {
    private fun items(raw: Int) = (PropertyListParser.parse(activity.resources.openRawResource(raw)) as NSArray).array.map { ValueReader(it as NSDictionary) }

    @Test
    fun thePeriodsRecordsShowByMonthAndByTypeAndThePreviousPeriodTheOlderOnes() {
        NamedItem.symptoms = items(R.raw.symptoms).map { NamedItem(it) }
        IdNameEntry.temperatureRoutes = items(R.raw.temperature_routes).map { IdNameEntry(it) }
        IdNameRow.diagnoses = items(R.raw.diagnoses).map { IdNameRow(it) }
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val day = LocalDateTime.now().minusDays(3).withNano(0)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            // One symptom entry: a record per symptom at one date, the first one primary.
            db.symptomRecordDao().insertAll(
                SymptomRecord(child.guid, device.guid, day).apply { severity = 1; notes = "after lunch" },
                SymptomRecord(child.guid, device.guid, day).apply { severity = 2; isPrimaryRecord = false })
            db.temperatureDao().insertRecords(TemperatureRecord(child.guid, device.guid).apply { date = day.plusHours(1); ratio = 38.5; count = 2 })
            // Older than the last 52 weeks: in the period before.
            db.symptomRecordDao().insertAll(SymptomRecord(child.guid, device.guid, day.minusWeeks(60)).apply { severity = 3 })
        }
        activity.setContent { TabContent(NavHostController(activity), HealthTrackerViewModel2(activity.application)) }
        val screen = Screen(activity).waitFor(DateTimeFormatter.ofPattern("MMM yyyy").format(day))
            .waitFor("Fever, Cough").waitFor("after lunch").waitFor("Oral")
        assertFalse(screen.texts().any { "Runny nose" in it })

        screen.click("Type").waitFor("Symptoms").waitFor("Temperature")
        screen.nodes().first { "Previous period" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitFor("Runny nose")
        assertFalse(screen.texts().any { "Fever" in it })
    }
}
