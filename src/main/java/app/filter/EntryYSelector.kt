/*
 * A function object that returns a chart entry's y value.
 */
package app.filter

import app.chart.ChartEntry

object EntryYSelector : (ChartEntry) -> Float {
    override fun invoke(entry: ChartEntry): Float = entry.y
}
