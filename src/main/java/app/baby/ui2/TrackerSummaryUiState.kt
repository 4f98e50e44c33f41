package app.baby.ui2

/** The milestone summary's state (selected tab and groups) under the name its tab switch uses. */
typealias TrackerSummaryUiState = DevelopmentTrackerSummaryUIState
