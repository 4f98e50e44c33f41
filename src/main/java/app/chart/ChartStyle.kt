package app.chart

import app.chart.data.ChartModel

/**
 * Priority values and attach/detach callbacks for a chart model, as PreferenceStore implements them.
 */
interface ChartStyle {
    fun getHighPriorityValue(model: ChartModel?): Float

    fun getLowPriorityValue(model: ChartModel?): Float

    fun onModelAttached(model: ChartModel?)

    fun onModelDetached(model: ChartModel?)
}
