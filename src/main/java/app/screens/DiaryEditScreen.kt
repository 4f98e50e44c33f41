/*
 * Draws the memories list for the current child. DiaryEditViewModel supplies the entries, the
 * child state and a dialog flag as flows, which this code collects into state. The entries'
 * records and the child go to ListBuilderContent as updated states, and it builds the LazyColumn
 * rows. The add button checks subscription access first; without access it shows the dialog
 * instead of navigating.
 */
package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.R
import app.baby.ui.ChildUiState
import app.billing.SubscriptionEvent
import app.db.DbQueryUtil
import app.diary.edit.DiaryEditViewModel
import app.diary.edit.EditViewModelFactory

/** The memories tab: the diary timeline of the current child. */
object DiaryEditScreen {
    @Composable
    fun Content(navController: NavHostController, factory: EditViewModelFactory, modifier: Modifier) {
        // viewModel() returns the same instance for the nearest ViewModelStoreOwner across
        // recompositions, and the factory is used only on first creation.
        val viewModel: DiaryEditViewModel = viewModel(factory = factory)
        // Starting from emptyList means the empty message shows until the first list arrives from
        // the flow.
        val entries = viewModel.entries.collectAsState(initial = emptyList()).value
        val child = viewModel.childState.collectAsState(initial = ChildUiState()).value
        // collectAsState is called without an initial value, so dialogFlow is a StateFlow.
        // hideDialog is what clears isVisible.
        if (viewModel.dialogFlow.collectAsState().value.isVisible) {
            DbQueryUtil.MessageDialog(onDismiss = { viewModel.hideDialog() })
        }
        Box(modifier.fillMaxSize()) {
            // The message is placed before the list in the Box, so it is drawn beneath the list;
            // an empty list draws nothing over it.
            if (entries.isEmpty()) {
                Text(stringResource(R.string.empty_records_message), Modifier.align(Alignment.Center))
            }
            // An entry opens its editor by guid.
            LazyColumn(Modifier.fillMaxSize(), content = ListBuilderContent(rememberUpdatedState(entries.map { it.record }), rememberUpdatedState(child), navController, 0))
            // Adding an entry is a gated action: without access the paywall's message shows.
            FloatingActionButton(
                onClick = {
                    if (viewModel.canAccess(SubscriptionEvent.ADD_RECORD)) navController.navigate("diary_entry_add")
                    else viewModel.showDialog()
                },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
            ) {
                Icon(painterResource(R.drawable.ic_add), stringResource(R.string.add_icon))
            }
        }
    }
}
