package app.baby.viewmodel

import app.time.Duration2

/**
 * Recent sleep summary (total sleep time and number of naps)
 */
data class RecentSleepSummary(
    val totalSleepTime: Duration2,
    val napCount: Int
)
