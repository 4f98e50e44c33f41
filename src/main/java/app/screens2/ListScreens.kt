package app.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.R
import app.baby.activity.ActivityListViewModel
import app.baby.ui.SettingsUiState
import app.screens.ListBuilderContent

object ListScreens {

    /** 2) List of existing records */
    @Composable
    fun ListScreen(
        navController: NavController,
        viewModel: ActivityListViewModel,
    ) {
        // The initial values cover the first frame before the flows emit. An empty list shows the
        // no-activities text until data arrives.
        val items = viewModel.recentActivities.collectAsState(emptyList())

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (items.value.isNotEmpty() == true) {
                SummaryRows.drawColumnHeaders()

                // weight(1f) gives the list the height left below the headers, so it scrolls
                // inside the column instead of pushing past it.
                // The rows name their device once the records come from more than one device.
                val settings = rememberUpdatedState(SettingsUiState(items.value.distinctBy { row -> row.deviceName }.size > 1))
                LazyColumn(modifier = Modifier.weight(1f), content = ListBuilderContent(items, settings, navController, 11))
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
