package app.baby.viewmodel

import app.R

/**
 * The tracker a home summary row (ListItem) belongs to. ScreenComposables.ActivityChecklist picks
 * the quick-add icon by ordinal (feeding 0, sleep 1, diaper 3, pumping 4; 2, 5 and 6 the activity
 * icon), so the first seven keep their places.
 */
enum class EntryType {
    FEEDING,
    SLEEP,
    MEDICINE,
    DIAPER,
    PUMPING,
    SYMPTOM,
    TEMPERATURE,
    ACTIVITY,
    GROWTH,
    BREAST_FEEDING,
    BOTTLE_FEEDING;

    /** The row's heading ("Last feeding" ...). */
    fun labelRes(): Int = when (this) {
        FEEDING -> R.string.last_feeding
        SLEEP -> R.string.last_sleep
        MEDICINE -> R.string.last_medication
        DIAPER -> R.string.last_diaper
        PUMPING -> R.string.last_pumping
        SYMPTOM -> R.string.last_symptom
        TEMPERATURE -> R.string.last_temperature
        ACTIVITY -> R.string.last_activity
        GROWTH -> R.string.last_growth
        BREAST_FEEDING -> R.string.breast_feed
        BOTTLE_FEEDING -> R.string.bottle_feed
    }

    /** The label of the quick-add button for this tracker. */
    fun label(): Int = labelRes()

    /**
     * The trackers outside the four daily ones (feeding, sleep, diaper, pumping) are shown in the
     * highlighted card.
     */
    fun isHighlighted(): Boolean = when (this) {
        FEEDING, SLEEP, DIAPER, PUMPING, BREAST_FEEDING, BOTTLE_FEEDING -> false
        else -> true
    }
}
