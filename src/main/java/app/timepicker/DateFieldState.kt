package app.timepicker

/**
 * The hours and minutes of a duration picker (TimeFields): the first wheel edits [hours] (read
 * also as [hour] / [number1]), the second [minutes] ([minute] / [number2]).
 */
class DateFieldState(val hours: Int, val minutes: Int) {
    val hour: Int get() = hours
    val minute: Int get() = minutes
    val number1: Int get() = hours
    val number2: Int get() = minutes

    fun copy(number1: Int = hours, number2: Int = minutes): DateFieldState = DateFieldState(number1, number2)

    override fun equals(other: Any?): Boolean =
        other is DateFieldState && hours == other.hours && minutes == other.minutes

    override fun hashCode(): Int = 31 * hours + minutes

    override fun toString(): String = "DateFieldState(hours=$hours, minutes=$minutes)"
}
