package app.ui.detail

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
import app.R
import app.diaper.HistoryViewModel
import app.history.HistoryFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/* What the diaper history screen (ListScreen) reads from its view model, and its column header. */

/** The period, range and date the screen's range bar shows. */
val HistoryViewModel.summary get() = history

/** Rows name their device once the range holds records from more than one device. */
val HistoryViewModel.historyFlow: Flow<HistoryFilter>
    get() = historyEntriesFlow.map { sections ->
        HistoryFilter(sections.flatMap { it.records }.mapNotNull { it.record.deviceGUID }.distinct().size > 1)
    }

/** The diaper history's column header: time and type. */
@Composable
internal fun DiaperHistoryHeader() {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.time), style = MaterialTheme.typography.labelLarge)
        Text(stringResource(R.string.csv_diaper_type), style = MaterialTheme.typography.labelLarge)
    }
}
