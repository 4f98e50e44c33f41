/*
 * Renders a LazyColumn whose items come from ContentLambda. It collects the view model's state and
 * child flows as Compose state, using an empty ChildUiState until the child flow first emits. It
 * passes both, with the context, the view model and the navController, to ContentLambda.
 */
package app.settings.backup

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import app.backup.SettingsViewModel
import app.baby.ui.ChildUiState
import app.navigation.ContentLambda

object RecordListScreen {
    @Composable
    fun content(viewModel: SettingsViewModel, navController: J_2) {
        val state = viewModel.state.collectAsState()
        val childFlow = viewModel.childFlow.collectAsState(ChildUiState())
        val context = LocalContext.current
        LazyColumn(
            content = ContentLambda(
                navController, state, context, viewModel, childFlow,
            ),
        )
    }
}
