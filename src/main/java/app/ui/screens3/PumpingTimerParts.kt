package app.ui.screens3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import app.R
import app.baby.ui.AlertDialogUIState
import app.baby.ui.ChildUiState
import app.pumping.LastPumpingRecordState
import app.pumping.PumpingRecordUIState
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.util.AppUtils
import app.util.TotalsKind
import common.DetailState

/*
 * The pumping timer's (MainScreen's) pieces that the shrunk build left unnamed: material3's
 * one-letter members as MainScreen reads them, the dialog state's names, the timer card, the
 * last session's box and the list of recent sessions.
 */

/** Shapes.large (the fields in their declared order). */
internal val Shapes.d: Shape get() = large

/** ColorScheme.surfaceVariant. */
internal val ColorScheme.r: Color get() = surfaceVariant

/** ColorScheme.onSurfaceVariant. */
internal val ColorScheme.s: Color get() = onSurfaceVariant

/** An open dialog. */
internal val AlertDialogUIState.isVisible: Boolean get() = isOpen

/** The record the dialog is about. */
internal val AlertDialogUIState.itemId: String get() = guid

/** The timer card: the card's content for the current child. */
@Composable
fun ColumnScope.TimerCard(
    timerState: PumpingTimerRecordState,
    lastRecord: LastPumpingRecordState,
    child: ChildUiState,
    viewModel: PumpingViewModel,
) {
    TimerCardContent(timerState, lastRecord, rememberUpdatedState(child), viewModel)
}

/** The last finished session: its amount, its duration and how long ago it was. */
@Composable
fun LastRecordContent(lastRecord: LastPumpingRecordState) {
    val context = LocalContext.current
    Column(
        Modifier.fillMaxSize().padding(8.dp),
        Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.last_pumping),
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (lastRecord.date != null) {
            Text(
                AppUtils.formatVolume(lastRecord.amount, context, true),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            Text(AppUtils.formatDuration(lastRecord.duration, TotalsKind.TIMER).plain, maxLines = 1)
        } else {
            Text("-", style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** The list's column names. */
@Composable
fun ListHeader() {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.history), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
        Text(stringResource(R.string.duration), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
        Text(stringResource(R.string.amount), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
    }
}
