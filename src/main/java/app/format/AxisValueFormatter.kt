package app.format

import com.patrykandpatrick.vico.core.axis.AxisPosition
import com.patrykandpatrick.vico.core.chart.values.ChartValues

/**
 * Labels the bottom axis of a chart from the x value alone.
 */
fun interface AxisValueFormatter :
    com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter<AxisPosition.Horizontal.Bottom> {
    fun label(value: Float): CharSequence

    override fun formatValue(value: Float, chartValues: ChartValues): CharSequence = label(value)
}
