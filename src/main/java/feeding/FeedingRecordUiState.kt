package feeding

/** The feeding rows' display data: FeedingRecordUIState, under the name its callers import. */
typealias FeedingRecordUiState = FeedingRecordUIState
