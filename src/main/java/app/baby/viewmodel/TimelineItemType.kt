package app.baby.viewmodel

/**
 * The tracker a home timeline row (TimelineItemUIState) comes from. ScreenComposables.EntriesList
 * picks each row's icon by ordinal (feeding at 2, sleep at 4, diaper at 9, pumping at 10), so the
 * order of the constants is fixed.
 */
enum class TimelineItemType {
    ACTIVITY,
    DEVELOPMENTAL,
    FEEDING,
    GROWTH,
    SLEEP,
    IMMUNIZATION,
    MEDICATION,
    MOOD,
    SYMPTOM,
    DIAPER,
    PUMPING,
    TEMPERATURE,
    DIARY
}
