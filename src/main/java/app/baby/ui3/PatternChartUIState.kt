package app.baby.ui3

/**
 * Data-class equality compares the days list element by element.
 */
data class PatternChartUIState(
    val days: List<DayPattern> ,
)
