package app.ui2

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import agenda.TemperatureEditViewModel
import app.R
import app.baby.records.IdNameEntry
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The temperature editor (`temperature_add_record`, `temperature_edit_record`): value and route saved by the top bar. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class TemperatureEditorScreenTest : ActivityScreenTest() {
    private fun show(guid: String?): TemperatureEditViewModel {
        val vm = TemperatureEditViewModel(guid, activity.application)
        activity.setContent { EditorSections.SaveableList(vm, NavHostController(activity)) }
        // The record is there once the load is done.
        repeat(100) { if (runCatching { vm.record }.isFailure) Thread.sleep(50) }
        return vm
    }

    @Test
    fun aTemperatureAndRouteAreSavedAndShownAgain() {
        // The routes as MainActivity loads them.
        IdNameEntry.temperatureRoutes = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.temperature_routes)) as NSArray)
            .array.map { IdNameEntry(ValueReader(it as NSDictionary)) }
        val vm = show(null)
        val screen = Screen(activity).waitFor("Oral")
        screen.type(0, "101.1").click("Oral").idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val dao = BabyDatabase.getInstance(activity).temperatureDao()
        val stored = (1..100).firstNotNullOfOrNull { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.getRecordByGuid(vm.record.guid) } }!!
        // The US default shows °F; the record keeps °C.
        assertEquals((101.1 - 32) * 5 / 9, stored.ratio!!, 1e-9)
        assertEquals(2, stored.count)

        show(stored.guid)
        Screen(activity).waitFor("101.1")
    }

    @Test
    fun aStepThatLeavesTheRangeIsIgnored() {
        val vm = show(null)
        Screen(activity).idle()
        vm.uiState.value = vm.uiState.value.copy(temperature = "107.5")
        vm.addTemperature(0.2)
        // 107.7 °F is above 42 °C.
        assertEquals("107.5", vm.uiState.value.temperature)
        vm.addTemperature(-0.1)
        assertEquals("107.4", vm.uiState.value.temperature)
    }
}
