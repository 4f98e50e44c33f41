/*
 * Reads the view model's uiState and draws one TimeRow for the start and one for the end. A pick
 * in either row goes straight to setStart or setEnd, and the changed state comes back through
 * uiState to redraw that row, so the rows hold no state of their own.
 */
package app.settings.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.ui.TimeBlock
import app.backup.NighttimeSleepRangeEditViewModel
import com.obreno.apps.baby.R
import java.time.LocalDateTime

/**
 * The night-time range of the sleep summaries (route night_time_sleep): the time the night starts
 * and the time it ends, each a time that opens a picker.
 */
@Composable
fun SleepTimeSettings(viewModel: NighttimeSleepRangeEditViewModel) {
    // Each emission recomposes both rows with the view model's current start and end.
    val state by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TimeRow(stringResource(R.string.night_time_starts), state.startDateTime) { viewModel.setStart(it) }
        TimeRow(stringResource(R.string.night_time_ends), state.endDateTime) { viewModel.setEnd(it) }
    }
}

/**
 * Lays out one setting row: the label sits at the left edge and the time at the right, pushed
 * apart by SpaceBetween.
 */
@Composable
private fun TimeRow(label: String, time: LocalDateTime, onPick: (LocalDateTime) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label)
        // TimeBlock shows the current time and passes the picked LocalDateTime to onPick, which
        // writes it to the view model.
        TimeBlock.render(date = time, onClick = onPick)
    }
}
