package app.baby.viewmodel

import app.util.ResourceText as Duration2

/**
 * Recent sleep summary (total sleep time and number of naps)
 */
data class RecentSleepSummary(
    val totalSleepTime: Duration2,
    val napCount: Int
)
