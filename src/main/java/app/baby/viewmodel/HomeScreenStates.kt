package app.baby.viewmodel

/** Whether the home screen shows the sync error dialog. */
data class HomeSyncDialogState(val show: Boolean = false)

/** Whether a pull-to-refresh sync of the home screen is running. */
data class HomeRefreshState(val isRefreshing: Boolean = false)
