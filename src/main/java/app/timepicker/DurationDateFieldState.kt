package app.timepicker

/** The hours and minutes that the duration picker shows and hands back. */
data class DurationDateFieldState(
    val hours: Int,
    val minutes: Int,
)
