package app.baby.ui

/**
 * How far ahead a reminder goes off: a fixed number of [hours], or CUSTOM, a time the parent picks
 * (its row shows the picked time; it adds no hours of its own).
 */
enum class IntervalOption(val hours: Long) {
    CUSTOM(0),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    EIGHT(8),
    TWELVE(12),
    TWENTY_FOUR(24),
}
