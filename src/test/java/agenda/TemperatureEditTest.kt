package agenda

import androidx.work.Configuration
import androidx.work.WorkManager
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class TemperatureEditTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun workManager() {
        // The manifest's startup provider does not run under Robolectric.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    private fun loaded(guid: String?): TemperatureEditViewModel {
        val vm = TemperatureEditViewModel(guid, app)
        val until = System.currentTimeMillis() + 5000
        while (vm.stateFlow.value.dateTime == null && System.currentTimeMillis() < until) Thread.sleep(10)
        return vm
    }

    @Test fun aTemperatureEnteredInFahrenheitIsStoredInCelsiusAndShownAgain() {
        val vm = loaded(null)
        vm.uiState.update { it.copy(temperature = "99.5", notes = "after nap") }
        // The screen saves off the main thread, as Room requires.
        val stored = runBlocking(Dispatchers.IO) {
            saveTemperature(vm)
            BabyDatabase.getInstance(app).temperatureDao().getRecordByGuid(vm.record.guid)!!
        }
        assertEquals(37.5, stored.ratio!!, 0.001)
        assertEquals("after nap", stored.notes)
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

        val edit = loaded(vm.record.guid)
        assertEquals("99.5 °F", edit.stateFlow.value.temperature)
        assertEquals(false, edit.stateFlow.value.isNew)
    }

    @Test fun stepsThatLeaveTheRangeAreIgnored() {
        val vm = loaded(null)
        vm.uiState.update { it.copy(temperature = "107.5") }
        vm.addTemperature(0.1) // 42.0 °C, the upper limit
        assertEquals("107.6", vm.stateFlow.value.temperature)
        vm.addTemperature(0.2) // 42.1 °C
        assertEquals("107.6", vm.stateFlow.value.temperature)
    }
}
