package app.baby.ui

/** How the tracker lists show values: bottle amounts in millilitres, or in ounces. */
data class DisplaySettings(val metricUnits: Boolean = true)
