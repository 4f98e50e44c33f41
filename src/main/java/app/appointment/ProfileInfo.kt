package app.appointment

/** The appointment history's filter: true shows the appointments to come, false the past ones. */
data class ProfileInfo(val filterActive: Boolean)
