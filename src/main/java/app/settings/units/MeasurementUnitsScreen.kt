/*
 * Lists a heading, five unit switches, a second heading and the growth-chart switch. Each switch
 * takes its checked value from uiState. A toggle first stores the new boolean under that switch's
 * preference key, then updates the view model's state so the switch redraws. Each key is written
 * here as a literal string, so it must stay identical wherever that preference is read.
 */
package app.settings.units

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.R
import app.backup.MeasurementUnitsViewModel
import app.settings.backup.SmallText
import app.settings.backup.SwitchRow

/**
 * The measurement units setting: one switch per unit (on is metric) and one for the growth-chart
 * set (on is CDC, off is WHO). A switch writes its preference, which the trackers and charts read,
 * and then the view model's state.
 */
@Composable
fun MeasurementUnitsScreen(viewModel: MeasurementUnitsViewModel) {
    val state by viewModel.uiState.collectAsState()
    // save only writes the preference, using viewModel.app as the context; it leaves uiState
    // untouched, which is why every handler also calls updateMeasurementUnits.
    val save = { key: String, value: Boolean -> viewModel.preferences.putBooleanPreference(viewModel.app, key, value) }
    LazyColumn {
        item { SmallText(R.string.settings_measurement_units) }
        item {
            SwitchRow(R.string.units_metric_volume, state.isMetricVolume) {
                // The preference is stored before the state changes; without the second call the
                // switch would keep showing its old value, because it draws from state and not
                // from the stored preference.
                save("pref_is_metric_volume", it); viewModel.updateMeasurementUnits(isMetricVolume = it)
            }
        }
        item {
            SwitchRow(R.string.units_metric_height, state.isMetricHeight) {
                save("pref_is_metric_height", it); viewModel.updateMeasurementUnits(isMetricHeight = it)
            }
        }
        item {
            SwitchRow(R.string.units_metric_head, state.isMetricHead) {
                save("pref_is_metric_head", it); viewModel.updateMeasurementUnits(isMetricHead = it)
            }
        }
        item {
            SwitchRow(R.string.units_metric_weight, state.isMetricWeight) {
                save("pref_is_metric_weight", it); viewModel.updateMeasurementUnits(isMetricWeight = it)
            }
        }
        item {
            SwitchRow(R.string.units_metric_temperature, state.isMetricTemperature) {
                save("pref_is_metric_temperature", it); viewModel.updateMeasurementUnits(isMetricTemperature = it)
            }
        }
        // The second heading sets the growth-chart switch apart from the unit switches; that
        // switch is handled in the same two steps.
        item { SmallText(R.string.units_growth_charts) }
        item {
            SwitchRow(R.string.units_cdc_growth_charts, state.isCDCGrowthCharts) {
                save("pref_is_cdc_growth_charts", it); viewModel.updateMeasurementUnits(isCDCGrowthCharts = it)
            }
        }
    }
}
