/*
 * Holds the unit and growth-chart toggles for the settings screen. They are read once from stored
 * preferences at construction, exposed read-only through uiState, and changed in memory through
 * updateMeasurementUnits. The preferences field reuses the process-wide PreferenceStore kept in
 * sBackupInstance.
 */
package app.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.profile.PreferenceStore
import app.support.SharedHelpers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MeasurementUnitsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Reuses the store in PreferenceStore.sBackupInstance and creates and saves one only when that
     * is null, so this view model and the nighttime editor get the same object.
     */
    val preferences: PreferenceStore =
        PreferenceStore.sBackupInstance?.let { it }
            ?: PreferenceStore(28)
                .also { PreferenceStore.sBackupInstance = it }

    /**
     * The five metric flags default to SharedHelpers.isNotUsa() when no preference is stored; the
     * CDC chart flag defaults to false.
     */
    val state: MutableStateFlow<MeasurementUnitsUIState> =
        MutableStateFlow(
            MeasurementUnitsUIState(
                isMetricVolume = PreferenceStore.getBooleanPreferenceOrDefault(application, "pref_is_metric_volume", SharedHelpers.isNotUsa()),
                isMetricHeight = PreferenceStore.getBooleanPreferenceOrDefault(application, "pref_is_metric_height", SharedHelpers.isNotUsa()),
                isMetricHead = PreferenceStore.getBooleanPreferenceOrDefault(application, "pref_is_metric_head", SharedHelpers.isNotUsa()),
                isMetricWeight = PreferenceStore.getBooleanPreferenceOrDefault(application, "pref_is_metric_weight", SharedHelpers.isNotUsa()),
                isMetricTemperature = PreferenceStore.getBooleanPreferenceOrDefault(application, "pref_is_metric_temperature", SharedHelpers.isNotUsa()),
                isCDCGrowthCharts = PreferenceStore.getBooleanPreferenceOrDefault(application, "pref_is_cdc_growth_charts", false)
            )
        )

    val uiState: StateFlow<MeasurementUnitsUIState> = state.asStateFlow()

    val app: Application = application

    fun updateMeasurementUnits(
        isMetricVolume: Boolean? = null,
        isMetricHeight: Boolean? = null,
        isMetricHead: Boolean? = null,
        isMetricWeight: Boolean? = null,
        isMetricTemperature: Boolean? = null,
        isCDCGrowthCharts: Boolean? = null
    ) {
        // Each null argument keeps the current value, so updateMeasurementUnits(isMetricWeight =
        // false) changes only the weight flag. The state is replaced in memory, and no preference
        // is written here.
        state.value = MeasurementUnitsUIState(
            isMetricVolume = isMetricVolume
                ?: state.value.isMetricVolume,
            isMetricHeight = isMetricHeight
                ?: state.value.isMetricHeight,
            isMetricHead = isMetricHead
                ?: state.value.isMetricHead,
            isMetricWeight = isMetricWeight
                ?: state.value.isMetricWeight,
            isMetricTemperature = isMetricTemperature
                ?: state.value.isMetricTemperature,
            isCDCGrowthCharts = isCDCGrowthCharts
                ?: state.value.isCDCGrowthCharts
        )
    }
}
