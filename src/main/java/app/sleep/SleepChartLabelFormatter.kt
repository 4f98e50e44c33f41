/*
 * Turns a chart axis value into a label from a view model's label list; id 0 reads
 * SleepOverviewViewModel, any other id SummaryViewModel.
 */
package app.sleep

import app.filter.SummaryViewModel
import app.format.AxisValueFormatter

class SleepChartLabelFormatter(private val label: Any, private val id: Int) : AxisValueFormatter
{
    override fun label(value: Float): CharSequence {
        when(id) {
            0 -> {
                val vm = label as SleepOverviewViewModel
                // The value is truncated, then wrapped by list size, so 9.7 with 7 labels gives
                // index 2.
                return vm.labels[value.toInt() % vm.labels.size]
            }
            else -> {
                val vm = label as SummaryViewModel
                return vm.labels[value.toInt() % vm.labels.size]
            }
        }
    }
}
