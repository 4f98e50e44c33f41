package app.history

/** How the diaper history's rows show: with the device's name when records come from several devices. */
data class HistoryFilter(val showsDevice: Boolean = false)
