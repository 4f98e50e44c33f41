package app.history

/** How the diaper history's rows show: the history list's settings (rows name the device when set). */
typealias HistoryFilter = app.baby.ui.SettingsUiState
