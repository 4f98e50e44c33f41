package app.settings.backup

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.backup.SettingsViewModel

/**
 * List screen that first shows the leave-app dialog while the UI state asks for it.
 */
@Composable
fun showLazyList(viewModel: SettingsViewModel, navController: J_2) {
    val uiState by viewModel.uiState.collectAsState()

    // The dialog request repeats on each recomposition while the flag stays true, and the list
    // below is drawn either way.
    if (uiState.showLeaveAppDialog) {
        LeaveAppDialog(DataResetAction(0, viewModel), DataResetAction(1, viewModel))
    }
    LazyColumn {
        settingsItems(navController, viewModel)
    }
}
