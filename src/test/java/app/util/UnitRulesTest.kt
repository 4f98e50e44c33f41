/*
 * Checks the unit rules of the temperature and bottle editors under the en-US locale: Celsius and
 * metric amounts are stored, while Fahrenheit and ounces are shown. Empty or unreadable input is
 * stored as 0. setUp initializes WorkManager once per process and seeds a child and a device
 * before each test. Editors load asynchronously, so each test waits until a field of the view
 * model's state is non-null before it reads or edits.
 */
package app.util

import agenda.TemperatureEditViewModel
import agenda.saveTemperature
import androidx.work.Configuration
import androidx.work.WorkManager
import app.baby.records.TemperatureRecord
import app.baby.ui.RecordViewModel
import app.database.Child
import app.database.Device
import app.timer.ui.EventHandler
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The unit rules the editors rest on: display units in and out, their rounding, empty and unreadable input (US units). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class UnitRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database opens on first use in setUp, after Robolectric has its application
     * ready.
     */
    private val db by lazy { BabyDatabase.getInstance(app) }

    @Before fun setUp() {
        // WorkManager.initialize throws if it is called twice, and this guard keeps later tests in
        // the same process from failing.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1)); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }
    }

    private fun <T> waitFor(what: () -> T?): T {
        // Polls up to 200 times at 25 ms, about 5 s; the return inside the inline repeat leaves
        // waitFor with the first non-null value.
        repeat(200) { what()?.let { return it }; Thread.sleep(25) }
        throw AssertionError("the editor did not load")
    }

    @Test fun aTemperatureIsShownInFahrenheitAndStoredInCelsiusAndAnEmptyOneAsZero() {
        // 37.5 °C × 9/5 + 32 gives the 99.5 °F expected below.
        val stored = TemperatureRecord(null, null).apply { ratio = 37.5 }
        runBlocking(Dispatchers.IO) { db.temperatureDao().insertRecords(stored) }
        val editing = TemperatureEditViewModel(stored.guid, app).also { vm -> waitFor<Any> { vm.stateFlow.value.dateTime } }
        assertEquals("99.5 °F", editing.stateFlow.value.temperature)
        // (100.4 − 32) × 5/9 = 38.0 °C, which is what the save must store.
        editing.uiState.update { it.copy(temperature = "100.4") }
        runBlocking(Dispatchers.IO) { saveTemperature(editing) }
        assertEquals(38.0, runBlocking(Dispatchers.IO) { db.temperatureDao().getRecordByGuid(stored.guid) }!!.ratio!!, 0.001)

        editing.uiState.update { it.copy(temperature = "") }
        runBlocking(Dispatchers.IO) { saveTemperature(editing) }
        // An empty field stores 0.0 rather than null, since the !! would throw on null.
        assertEquals(0.0, runBlocking(Dispatchers.IO) { db.temperatureDao().getRecordByGuid(stored.guid) }!!.ratio!!, 0.0)
    }

    @Test fun aBottleIsShownInOuncesWithOneDecimalAndAnUnreadableAmountStoresZero() {
        val adding = RecordViewModel(app, null, 2).also { vm -> waitFor<Any> { vm.bottleUiState.value.startDateTime } }
        // Enters 3.38 oz; at about 29.57 per ounce this becomes the 99.96 metric amount checked
        // below.
        EventHandler(adding, 0)("3.38")
        // join waits for the save job, so the query reads the finished write.
        runBlocking { adding.save().join() }
        val guid = adding.getRecord().guid
        assertEquals(99.96, runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(guid) }!!.bottleMetricAmount!!, 0.01)

        // the amount's form is loaded after the bottle's
        val editing = RecordViewModel(app, guid, 2).also { vm -> waitFor<Any> { vm.detailUiState.value.amount.ifEmpty { null } } }
        // 99.96 converted back to ounces is 3.38, shown rounded to one decimal as 3.4.
        assertEquals("3.4", editing.detailUiState.value.amount)
        EventHandler(editing, 0)("about four")
        runBlocking { editing.save().join() }
        // Text that cannot be read as a number stores 0.0.
        assertEquals(0.0, runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(guid) }!!.bottleMetricAmount!!, 0.0)
        // a zero amount opens as an empty field
        assertEquals("", RecordViewModel(app, guid, 2).also { vm -> waitFor<Any> { vm.bottleUiState.value.startDateTime } }.detailUiState.value.amount)
    }
}
