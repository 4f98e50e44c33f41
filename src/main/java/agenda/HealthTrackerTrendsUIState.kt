/*
 * Pairs an optional period summary with a list of summary periods.
 */
package agenda

import app.baby.records.PeriodSummary
import app.baby.records.SummaryPeriod

data class HealthTrackerTrendsUIState(
    val summary: PeriodSummary?,
    val events: List<SummaryPeriod>
)
