/*
 * Shows history entries for a chosen date range. A range selector sits at the top, followed by
 * either a header and a lazy list of entries or a centered "no history" message. Entries, filter
 * and summary are collected from HistoryViewModel. Before the first emission, the entries default
 * to an empty list and the filter to a default HistoryFilter, so the empty message shows first.
 */
package app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.R
import app.alarm.ui.DateRangeScreen
import app.diaper.HistoryViewModel
import app.history.HistoryFilter
import app.screens.ListBuilderContent

@Composable
fun ListScreen(
    navController: NavHostController,
    viewModel: HistoryViewModel,
) {
    val historyList by viewModel.historyEntriesFlow.collectAsState(
        initial = emptyList()
    )
    val historyFilter by viewModel.historyFlow.collectAsState(initial = HistoryFilter())
    val summary by viewModel.summary.collectAsState()

    Column {
        // The period callback receives an index into summary.view.periods(), so that index must be
        // within that list. The arrow buttons go straight to showPrevious and showNext.
        DateRangeScreen(
            summary,
            { viewModel.selectPeriod(summary.view.periods()[it]) },
            viewModel::showPrevious,
            viewModel::showNext
        )

        // The table header is drawn only when there are entries; an empty list shows just the
        // message.
        if (historyList.isNotEmpty()) {
            TableHeader()

            // Weight 1f lets the list take the height left below the selector and header, inside
            // the Column.
            LazyColumn(
                modifier = Modifier.weight(1f),
                content = ListBuilderContent(
                    rememberUpdatedState(historyList),
                    rememberUpdatedState(historyFilter),
                    navController,
                    12
                )
            )
        } else {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.no_history),
                )
            }
        }
    }
}
