/*
 * UI state for the pattern chart, holding only the list of day patterns.
 */
package app.baby.ui3

import app.schedule.PatternDay as DayPattern

data class PatternChartUIState(
    val days: List<DayPattern> ,
)

/**
 * Both names refer to the same class.
 */
typealias PatternChartUiState = PatternChartUIState
