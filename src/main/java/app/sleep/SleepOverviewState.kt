package app.sleep

import app.util.ResourceText

/**
 * The sleep summary's figures, each a formatted duration, and the counts of sleeps and wake-ups
 * that the last two arguments give.
 */
data class SleepOverviewState(
    val totalAverage: ResourceText,
    val sleepTimeAverage: ResourceText,
    val awakeTimeAverage: ResourceText,
    val standardDeviation: ResourceText,
    val overviewTotalSleepTime: ResourceText,
    val patternTotalSleepTime: ResourceText,
    val patternStandardDeviation: ResourceText,
    val totalsTotalSleepTime: ResourceText,
    val totalsStandardDeviation: ResourceText,
    val sleepCount: Int,
    val wakeUpCount: Int,
)
