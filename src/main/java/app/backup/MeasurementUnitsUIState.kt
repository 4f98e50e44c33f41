/*
 * Snapshot of the unit and chart toggles that MeasurementUnitsViewModel replaces whole on each
 * change.
 */
package app.backup

data class MeasurementUnitsUIState(
    val isMetricVolume: Boolean,
    val isMetricHeight: Boolean,
    val isMetricHead: Boolean,
    val isMetricWeight: Boolean,
    val isMetricTemperature: Boolean,
    val isCDCGrowthCharts: Boolean
)
