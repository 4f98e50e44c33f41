/*
 * Shows saved records as a header above a scrolling list, or a centered message when there are
 * none.
 */
package app.screens3

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.baby.ui.SettingsUiState
import app.intent.MoodTotalsViewModel
import app.screens.ListBuilderContent
import app.screens3.EntryRows.EntryHeader

@Composable
fun ItemList(navController: J_2, viewModel: MoodTotalsViewModel) {
    // Starts from an empty list, so the message shows until the flow first emits records.
    val records = viewModel.records.collectAsState(emptyList())
    // The rows name their device.
    val selected = rememberUpdatedState(SettingsUiState(true))
    Column {
        // Reading records.value here means a switch between empty and non-empty changes the layout
        // on recomposition.
        if (records.value.isNotEmpty()) {
            EntryHeader()
            // weight(1f) gives the list the height left below the header; records and selected go
            // in as State objects, so the rows read their current values.
            LazyColumn(
                modifier = Modifier.weight(1f),
                content = ListBuilderContent(records, selected, navController, 16) as LazyListScope.() -> Unit
            )
        } else Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) { Text(text = stringResource(id = R.string.no_records_yet)) }
    }
}
