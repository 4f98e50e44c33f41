package common

/** The pumping timer list's settings (the history lists' settings: rows name their device when set). */
typealias DetailState = app.baby.ui.SettingsUiState
