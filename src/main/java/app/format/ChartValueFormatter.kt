package app.format

import app.filter.SummaryViewModel

/**
 * Bottom-axis labels of a summary chart: the day label that [viewModel] holds for the x index.
 * [kind] tells the chart it labels (2 the feeding summary's).
 */
class ChartValueFormatter(val kind: Int, private val viewModel: SummaryViewModel) : AxisValueFormatter {
    override fun label(value: Float): CharSequence = viewModel.axisLabel(value)
}
