package app.ui.screens2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.baby.ui.ChildUiState
import app.json.decoding.DispatchLambda
import app.db.DbQueryUtil
import app.immunization.ImmunizationTrackerViewModel

/** The immunization tracker (route immunization_tracker). */
object ImmunizationScreens {
    /**
     * The child's card with the last immunization; its check box adds one (behind the paywall, as
     * the tracker's add action), and the history opens below it.
     */
    @Composable
    fun ImmunizationTrackerScreen(navController: NavController, viewModel: ImmunizationTrackerViewModel) {
        val child = viewModel.childState.collectAsState(initial = ChildUiState()).value
        val last = viewModel.lastImmunization.collectAsState(initial = null).value
        val dialog = viewModel.dialogFlow.collectAsState().value
        if (dialog.isVisible) DbQueryUtil.MessageDialog(onDismiss = { viewModel.hideDialog() })
        Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Card(Modifier.fillMaxWidth()) {
                // The add is DispatchLambda's case 20: the route opens only if canAccess grants ADD_RECORD.
                SummaryCardContent(last, child) { DispatchLambda(20, viewModel, navController)() }(this)
            }
            TextButton(onClick = { navController.navigate("immunization_tracker_history") }) {
                Text(stringResource(R.string.open_history))
            }
        }
    }
}
