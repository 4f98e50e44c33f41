/*
 * Carries one summary per mood, as emitted by MoodOverviewViewModel's summary flow.
 */
package app.intent

data class MoodSummaryUiState(
    val moods: List<MoodSummary>
)
