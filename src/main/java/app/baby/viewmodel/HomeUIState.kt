package app.baby.viewmodel

import app.diaper.DiaperDaySummary
import feeding.FeedingDaySummary

/**
 * UI state for home screen
 */
data class HomeUIState(
    val childName: String,
    val diaperSummary: DiaperDaySummary?,
    val feedingSummary: FeedingDaySummary?,
    val pumpingSummary: HeaderData?,
    val sleepSummary: RecentSleepSummary?,
    val didSeePinAlert: Boolean,
    val isRateUsAlertDismissed: Boolean
)
