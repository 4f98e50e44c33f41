package app.growth

import chart.ChartModel

/**
 * Data class, so equality and copy cover all eight fields, lists included.
 */
data class GrowthChartUIState(
    val ageGroup: AgeGroup,
    val view: ChartView,
    val chartBottomAxisLabel: Int,
    val chartStartAxisLabel: Int,
    val model: ChartModel,
    val dataEntries: List<Any>,
    val chartLines: List<Any>,
    val labels: List<Any>
)
