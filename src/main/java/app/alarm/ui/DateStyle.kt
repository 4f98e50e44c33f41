package app.alarm.ui

/**
 * How relativeDateText shows its text: NORMAL in the label style, TOOLTIP below a value with a
 * small gap, INFO as secondary text, NONE not at all.
 */
enum class DateStyle {
    NORMAL, TOOLTIP, INFO, NONE;

    companion object {
        /** SMALL, as the activity card and the health history name it: TOOLTIP's small text under a value. */
        val SMALL: DateStyle get() = TOOLTIP

        /** HOME, as the home's rows name it: the date in secondary text beside their tag (INFO). */
        val HOME: DateStyle get() = INFO
    }
}
