/*
 * Fills the growth editor's view model with a weight in pounds and ounces through
 * FormActionHandler, saves it by sending the top-bar-save local broadcast, and reads the stored
 * GrowthRecord back to check the kilograms.
 */
package app.compose.content

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.baby.records.GrowthRecord
import app.database.Child
import app.database.Device
import app.growth.GrowthRecordEditViewModel
import app.timepicker.Weight
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The growth measurement editor (growth_add_record, growth_edit_record). */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class MeasurementScreensTest : ActivityScreenTest() {
    private val db = BabyDatabase.getInstance(activity)
    private val child = Child(true, "Ada", 1)

    /**
     * The broadcast is delivered on the main looper, which is idled so the save starts. The row is
     * then polled up to 100 times, 50 ms apart, and firstNotNullOf throws if none appears.
     */
    private fun saveAndRead(): GrowthRecord {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        ShadowLooper.idleMainLooper()
        val dao = db.growthRecordDao()
        return (1..100).firstNotNullOf {
            Thread.sleep(50)
            runBlocking(Dispatchers.IO) { db.query("SELECT guid FROM GrowthRecord", null).use { c -> if (c.moveToFirst()) dao.getGrowthRecord(c.getString(0)) else null } }
        }
    }

    @Test fun poundsAndOuncesAreStoredInKilograms() {
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null)) }
        val vm = GrowthRecordEditViewModel(null, activity.application)
        // Form actions are sent only once the view model's state carries a date.
        while (vm.uiState.value.dateTime == null) Thread.sleep(25)
        FormActionHandler(vm, 8)(Weight(7, 8))
        FormActionHandler(vm, 7)(null)
        // 7 lb 8 oz is 7.5 × 0.45359237 ≈ 3.402 kg, within the 0.005 tolerance of 3.4.
        assertEquals(3.4, saveAndRead().weight!!, 0.005)
    }
}
