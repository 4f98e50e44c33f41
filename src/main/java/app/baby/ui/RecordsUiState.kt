package app.baby.ui

/** A history list's display state as its rows read it: [mode] set, the rows show their details (the device's name). */
data class RecordsUiState(val mode: Boolean = false)
