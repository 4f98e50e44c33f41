package app.filter

import app.baby.ui.ChartPeriod

/** The chart views of the tracker summaries, each with the periods it can show. */
enum class ChartMode(private val periods: List<ChartPeriod>) {
    // The summary screens pick their content by ordinal (diaper and mood 1/4, pumping 1/3/4, sleep
    // 0/1/5), so each constant keeps the place those screens read it at.
    PATTERN(listOf(ChartPeriod.LASTWEEK)),
    TOTALS(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS)),
    HISTORY(ChartPeriod.entries),
    AMOUNT(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS)),
    OVERVIEW(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS)),
    SLEEP_OVERVIEW(listOf(ChartPeriod.LASTWEEK)),
    FEEDINGS(listOf(ChartPeriod.LASTWEEK, ChartPeriod.LAST52WEEKS));

    fun periods(): List<ChartPeriod> = periods
}
