package app.ui.datetime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.baby.ui.ChartPeriod
import app.baby.ui.EmptyItemState
import app.sleep.SleepHistoryViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/* What the sleep history screen (ListScreen.ScreenContent) reads from its view model, and its header. */

/** The period, range and date the range bar shows. */
val SleepHistoryViewModel.periodFlow: StateFlow<app.filter.SummaryUIState>
    get() = summaryFlow

/** The range of the chosen period, which the list keeps its records to (the view model re-emits all). */
val SleepHistoryViewModel.itemsFlow: Flow<EmptyItemState>
    get() = summaryFlow.map { state ->
        val interval = state.dateInterval
        fun time(millis: Long) = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
        when {
            interval != null -> EmptyItemState(time(interval.fromDate), time(interval.toDate))
            state.period == ChartPeriod.DAY -> EmptyItemState(state.date.atStartOfDay(), state.date.plusDays(1).atStartOfDay())
            else -> EmptyItemState()
        }
    }

/** The sleep history's column header: start, end and duration. */
@Composable
fun HeaderRow() {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(app.R.string.time), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
        Text(stringResource(app.R.string.duration), style = MaterialTheme.typography.labelLarge)
    }
}
