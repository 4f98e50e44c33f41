/*
 * Sleep summary figures: total, day and night averages, per-day averages, longest and shortest
 * sleep and intervals as Duration2, plus nap and wake-up counts as integers.
 */
package app.sleep

import app.util.ResourceText as Duration2

data class SleepSummaryUIState(
    val totalDuration: Duration2,
    val averageNightDuration: Duration2,
    val averageDayDuration: Duration2,
    val averageNightDurationPerDay: Duration2,
    val averageDayDurationPerDay: Duration2,
    val maxDuration: Duration2,
    val minDuration: Duration2,
    val averageDuration24: Duration2,
    val averageIntervalBetweenSleep: Duration2,
    val averageNaps24: Int,
    val averageWakeUps24: Int
)
