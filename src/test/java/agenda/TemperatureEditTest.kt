/*
 * Checks that the temperature editor's step buttons keep the value inside its range. Under en-rUS
 * the field holds °F, while the limits in the comments are in °C. A step that would leave the
 * range leaves the text as it was.
 */
package agenda

import androidx.work.Configuration
import androidx.work.WorkManager
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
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

    /**
     * Returns once loading has set dateTime, or after 5 seconds, whichever comes first.
     */
    private fun loaded(guid: String?): TemperatureEditViewModel {
        val vm = TemperatureEditViewModel(guid, app)
        val until = System.currentTimeMillis() + 5000
        while (vm.stateFlow.value.dateTime == null && System.currentTimeMillis() < until) Thread.sleep(10)
        return vm
    }

    @Test fun stepsThatLeaveTheRangeAreIgnored() {
        val vm = loaded(null)
        vm.uiState.update { it.copy(temperature = "") }
        vm.addTemperature(0.1) // an empty field counts as 0
        // 0 plus 0.1 lies outside the range, so the step is dropped and the field stays empty.
        assertEquals("", vm.stateFlow.value.temperature)
        vm.uiState.update { it.copy(temperature = "107.5") }
        vm.addTemperature(0.1) // 42.0 °C, the upper limit
        assertEquals("107.6", vm.stateFlow.value.temperature)
        vm.addTemperature(0.2) // 42.1 °C
        // 107.6 °F is the limit itself and is accepted; a step past it is dropped and the text
        // keeps 107.6.
        assertEquals("107.6", vm.stateFlow.value.temperature)
    }
}
