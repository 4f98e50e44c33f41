package app.baby.ui

/** The activity history's row settings (ActivityListViewModel.busy), read as SettingsUiState by the rows. */
typealias BusyState = SettingsUiState
