package app.alarm.ui

/**
 * How relativeDateText shows its text: NORMAL in the label style, TOOLTIP below a value with a
 * small gap, INFO as secondary text, NONE not at all.
 */
enum class DateStyle { NORMAL, TOOLTIP, INFO, NONE }
