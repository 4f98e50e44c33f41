package app.settings.backup

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.backup.AppMembersViewModel
import app.ui.ListItemsLambda

/**
 * The app members: this device's name (Done saves it and syncs) and one row per other device that
 * shares the account.
 */
@Composable
fun AppMembersScreen(viewModel: AppMembersViewModel) {
    val state = viewModel.stateFlow.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The input field is always the first row, followed by one info row per device.
    LazyColumn(content = ListItemsLambda(state, viewModel, keyboardController, 15))
}
