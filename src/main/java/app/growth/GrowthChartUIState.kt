/*
 * Bundles everything one growth chart draws: a Vico entry model, axis labels and untyped entry
 * lists.
 */
package app.growth

import com.patrykandpatrick.vico.core.entry.ChartEntryModel

/**
 * Being a data class, it is changed through copy and compared field by field.
 */
data class GrowthChartUIState(
    val ageGroup: AgeGroup,
    val view: Measurement,
    val chartBottomAxisLabel: Int,
    val chartStartAxisLabel: Int,
    val model: ChartEntryModel,
    val dataEntries: List<Any>,
    val chartLines: List<Any>,
    val labels: List<Any>
)
