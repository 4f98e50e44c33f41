package activityscreens

import app.db.DbQueryUtil
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.baby.activity.ActivityDayViewModel
import app.baby.activity.ActivityRecordUIState
import app.baby.ui.ChildUiState
import app.billing.SubscriptionEvent
import app.json.decoding.DispatchLambda
import app.screens2.GuidNavAction
import app.screens2.SummaryCardContent
import app.screens2.SummaryRows

/** The activity tracker: the child's card with the last activity (SummaryCardContent), the activities of the last three days, add and history. */
object ActivityDayScreens {

    @Composable
    fun ActivityDayContent(navController: NavController, viewModel: ActivityDayViewModel) {
        val last = viewModel.rangeActivities.collectAsState(ActivityRecordUIState()).value
        val recent = viewModel.dayActivities.collectAsState(emptyList()).value
        val child = viewModel.childState.collectAsState(ChildUiState()).value
        // Adding is behind the paywall: a denied add shows the purchase prompt instead.
        if (viewModel.dialogFlow.collectAsState().value.isVisible) {
            DbQueryUtil.MessageDialog(onDismiss = { viewModel.hideDialog() })
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Card(Modifier.fillMaxWidth()) {
                // The card's button is DispatchLambda's case 28: the add route opens only if canAccess grants ADD_RECORD.
                SummaryCardContent(last, child, DispatchLambda(28, viewModel, navController))
            }
            if (last.name.isEmpty()) Text(stringResource(R.string.no_activities))
            Row {
                Button(onClick = {
                    if (viewModel.canAccess(SubscriptionEvent.ADD_RECORD)) navController.navigate("activity_tracker_add_record")
                    else viewModel.showDialog()
                }) { Text(stringResource(R.string.text_add)) }
                TextButton(onClick = { navController.navigate("activity_tracker_history") }) { Text(stringResource(R.string.history)) }
            }
            Text(stringResource(R.string.recent_activity), style = MaterialTheme.typography.titleMedium)
            LazyColumn(Modifier.weight(1f)) {
                items(recent) { SummaryRows.drawItemRow(it, recent.distinctBy { row -> row.deviceName }.size > 1, GuidNavAction(navController, it)) }
            }
        }
    }
}
