/*
 * Shows the list of recent records. ListScreen collects the view model's recent activities and
 * busy state. When there are records, it draws column headers above a lazy list filled by
 * ListBuilderContent; otherwise it shows a centered no-activities message.
 */
package app.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.R
import app.baby.activity.ActivityListViewModel
import app.baby.ui.BusyState
import app.screens.ListBuilderContent

object ListScreens {

    /** 2) List of existing records */
    @Composable
    fun ListScreen(
        navController: NavController,
        viewModel: ActivityListViewModel,
    ) {
        // Starts from an empty list, so the empty message shows until the flow first emits; busy
        // likewise starts as a default BusyState.
        val items = viewModel.recentActivities.collectAsState(emptyList())
        val busy = viewModel.busy.collectAsState(BusyState())

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (items.value.isNotEmpty() == true) {
                SummaryRows.drawColumnHeaders()

                // weight(1f) gives the list the height left under the headers, so it scrolls
                // within that space. ListBuilderContent returns a function that is called here
                // with this LazyListScope to add the rows.
                LazyColumn(modifier = Modifier.weight(1f)) {
                    ListBuilderContent(items, busy,  navController, 10)(this)
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = run { stringResource(R.string.no_activities) })
                }
            }
        }
    }




}
