package app.baby.ui

/** How long after its start a reminder goes off; CUSTOM takes the time the user picks. */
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
