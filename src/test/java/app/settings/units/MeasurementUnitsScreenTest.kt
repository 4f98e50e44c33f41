package app.settings.units

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.backup.MeasurementUnitsViewModel
import app.util.AppUtils
import com.obreno.apps.baby.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The measurement units setting: a switch changes the unit the trackers show. */
@RunWith(RobolectricTestRunner::class)
class MeasurementUnitsScreenTest : ActivityScreenTest() {
    @Test
    fun theWeightSwitchMakesWeightsShowInKilograms() {
        // Robolectric's locale is en-US: imperial units until a switch is turned on.
        assertEquals("4.41 lb", AppUtils.formatWeight(2.0, activity))
        activity.setContent { MeasurementUnitsScreen(MeasurementUnitsViewModel(activity.application)) }
        val screen = Screen(activity).waitFor("Weight in kg")
        val label = screen.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "Weight in kg" in it.text } }
        // The switch follows its label.
        val row = label.parent!!.children
        val switch = row.drop(row.indexOfFirst { it.id == label.id }).first { SemanticsProperties.ToggleableState in it.config }
        switch.config[SemanticsActions.OnClick].action!!()
        screen.idle()
        assertEquals("2 kg", AppUtils.formatWeight(2.0, activity))
        // The other units keep their setting.
        assertEquals("1 in", AppUtils.formatHeight(2.54, activity))
    }
}
