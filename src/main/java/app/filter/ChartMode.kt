package app.filter

import app.baby.ui.ChartPeriod

/** The chart views of the tracker summaries, each with the periods it can show. */
enum class ChartMode(private val periods: List<ChartPeriod>) {
    HISTORY(ChartPeriod.entries),
    PATTERN(listOf(ChartPeriod.LASTWEEK)),
    SLEEP_OVERVIEW(listOf(ChartPeriod.LASTWEEK)),
    OVERVIEW(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS)),
    TOTALS(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS)),
    AMOUNT(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS)),
    FEEDINGS(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS));

    fun periods(): List<ChartPeriod> = periods
}
