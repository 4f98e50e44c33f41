package app.ui2

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.records.MedicationRecord
import app.baby.records.TemperatureRecord
import app.database.Child
import app.database.Device
import app.util.AppUtils
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/** The health tracker (`health_tracker`): the latest records on the card, the fever's highest temperature, the list. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class HealthTrackerScreenTest : ActivityScreenTest() {
    @Test
    fun theCardShowsTheLatestMedicationAndTheHighestTemperatureOfTheFever() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val now = LocalDateTime.now()
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.recordRepository().insertMedicationRecord(MedicationRecord(child.guid, device.guid).apply { date = now.minusHours(3); label = "Paracetamol" })
            db.temperatureDao().insertRecords(
                TemperatureRecord(child.guid, device.guid).apply { date = now.minusHours(2); ratio = 39.5 },
                TemperatureRecord(child.guid, device.guid).apply { date = now.minusHours(1); ratio = 38.0 })
        }
        activity.setContent { MedicationScreens.MedicationScreen(NavHostController(activity), HealthTrackerViewModel(activity.application)) }
        Screen(activity).waitFor("Paracetamol")
            .waitFor(AppUtils.formatTemperature(38.0, activity))
            .waitFor(activity.getString(app.R.string.highest_temperature) + " " + AppUtils.formatTemperature(39.5, activity))
    }
}
