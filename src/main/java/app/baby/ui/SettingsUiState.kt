package app.baby.ui

/** A history list's settings as its rows read them: [settings] set, each row names its record's device. */
data class SettingsUiState(val settings: Boolean = false)
