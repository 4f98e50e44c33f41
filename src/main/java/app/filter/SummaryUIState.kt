/*
 * Immutable summary-screen state: the offered views, the selected one, the period, its index in
 * that view's periods, the anchor date, the interval and the average flag.
 */
package app.filter

import app.baby.ui.ChartPeriod
import android.icu.util.DateInterval
import java.time.LocalDate

data class SummaryUIState(
    val views: List<ChartMode>,
    val view: ChartMode,
    val period: ChartPeriod = ChartPeriod.LASTWEEK,
    val periodIndex: Int = 0,
    val date: LocalDate = LocalDate.now(),
    val dateInterval: DateInterval? = null,
    val displaysAverage: Boolean = false,
)
