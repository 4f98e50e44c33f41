/*
 * Collects the history overview, the date bounds and the selected period from the view model. It
 * keeps only the records dated inside those bounds, then shows a date-range navigator above either
 * a header with a lazy list or a centered empty message. Until the first two flows emit, an empty
 * list and EmptyItemState are used. The period flow is read without an initial value, which
 * compiles only for a StateFlow.
 */
package app.ui.datetime

import androidx.navigation.NavHostController as J_2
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
import app.alarm.ui.DateRangeScreen
import app.baby.ui.EmptyItemState
import app.baby.ui.SettingsUiState
import app.screens.ListBuilderContent
import app.sleep.SleepHistoryViewModel

@Composable
fun ScreenContent(navController: J_2, viewModel: SleepHistoryViewModel) {
    val overview by viewModel.overviewFlow.collectAsState(initial = emptyList())
    val constraints by viewModel.itemsFlow.collectAsState(initial = EmptyItemState())
    val period by viewModel.periodFlow.collectAsState()
    // The completed sleeps that start within the chosen range (the view model re-emits them all).
    val shown = overview.filter { r ->
        val start = r.record.date
        // A null bound leaves that side open. from is inclusive and to is exclusive, so a record
        // dated exactly at to is left out, and records with no date are always dropped.
        start != null && (constraints.from == null || start >= constraints.from) && (constraints.to == null || start < constraints.to)
    }
    // Each row with the sleep listed after it (the earlier one), whose end gives the time awake before this one.
    val rows = shown.mapIndexed { i, r -> TypeLookup.createItem(r, shown.getOrNull(i + 1)) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Choosing a period maps the chosen index into the current view's periods list, and the
        // other two callbacks step to the previous and next range.
        DateRangeScreen(
            period,
            { viewModel.setPeriod(period.view.periods()[it]) },
            { viewModel.showPrevious() },
            { viewModel.showNext() },
        )
        if (shown.isNotEmpty()) {
            HeaderRow()
            // weight(1f) lets the list take the column's remaining height below the header, and
            // rememberUpdatedState gives the builder a state that holds the latest rows.
            LazyColumn(
                content = ListBuilderContent(rememberUpdatedState(rows), rememberUpdatedState(SettingsUiState()), navController, 21),
                modifier = Modifier.weight(1f)
            )
        } else {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(stringResource(R.string.empty_view))
            }
        }
    }
}
