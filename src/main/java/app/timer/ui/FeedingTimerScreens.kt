/*
 * Builds the pieces of the feeding screen: the panel for a breast feeding in progress, the header
 * and rows of today's finished feedings, and the options bottom sheet. None of these composables
 * holds state. Rows and sheet entries either navigate by route string or ask FeedingViewModel to
 * show a dialog, and the running panel reads everything from the timer and last-record states it
 * is given. Edit routes carry the record's guid as a query argument, so each route string must
 * match a destination in the navigation graph.
 */
package app.timer.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.alarm.ui.IconTextButtonRow
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingType
import app.baby.ui.DisplaySettings
import app.util.AppUtils
import app.util.TotalsKind
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.LastFeedingRecordState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/* The pieces of the feeding screen (FeedingScreens.MainNavContent) that no first-commit file holds: the running breast feeding, list rows, sheets. */

/** Routes the feeding screen opens (app/navigation/NavGraphLambda.kt). */
object Routes {
    /**
     * NavController matches these strings as written, so a route changed here without changing its
     * destination can no longer be reached.
     */
    const val SETTINGS = "settings"
    const val PUMPING = "pumping_tracker_add_record"
    const val FEEDING_TIMER = "breast_feeding_add_record"
    const val FEEDING_MANUAL = "bottle_feeding_add_record"
}

/**
 * A short, locale-dependent time of day, such as 14:05 or 2:05 PM. It is built once and shared by
 * every row.
 */
private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

/**
 * A running breast feeding, from the first commit's pieces: each side's time (TimerControls) beside
 * the total and the current time (TimerDisplay), the side buttons and save (TimerRow), and the
 * running feeding's notes, which a tap opens in the note dialog.
 */
@Composable
fun FeedingRecordScreen(
    viewModel: FeedingViewModel,
    timerState: FeedingTimerRecordState,
    lastRecordState: LastFeedingRecordState,
) {
    // IntrinsicSize.Min makes the row as tall as its taller half, so both halves get the same
    // height. Each weight(1f) box takes half the width.
    Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
        Box(Modifier.weight(1f)) {
            // Two FeedingTotalProvider instances over the same states, told apart only by their
            // last argument (0 and 1), are passed to TimerControls in that order.
            TimerControls(timerState, FeedingTotalProvider(timerState, lastRecordState, 0), FeedingTotalProvider(timerState, lastRecordState, 1))
        }
        Box(Modifier.weight(1f)) {
            // LocalDateTime.now() is read once per composition, so the time passed here only moves
            // when something else recomposes this screen.
            TimerDisplay(timerState, lastRecordState, LocalDateTime.now(), LockedTotalProvider(timerState, 0))
        }
    }
    TimerRow(viewModel, timerState, lastRecordState)
    // A running feeding with notes shows them as the button text. With null notes it shows the
    // generic Notes label.
    TextButton(onClick = { viewModel.showRunningNoteDialog() }) { Text(timerState.notes ?: stringResource(R.string.notes)) }
}

/** Header of today's list. */
@Composable
fun RecordsHeader() {
    Text(
        stringResource(R.string.today),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** One finished feeding of today: time, kind and duration or amount; a tap opens its editor. */
@Composable
fun FeedingRecordItem(record: FeedingRecord, displaySettings: DisplaySettings, navController: NavHostController) {
    val context = LocalContext.current
    val type = app.collection.getFeedingType(record)
    // For a breast feeding, only the sides with a recorded duration are listed, joined by two
    // spaces, so a right-only feeding shows just its right time and one with neither shows an
    // empty detail. A bottle shows its amount, and every other type shows the food name or
    // nothing.
    val detail = when (type) {
        FeedingType.BREAST -> listOfNotNull(
            record.leftDuration?.let { "${stringResource(R.string.left)} ${AppUtils.formatDuration(it, TotalsKind.TIMER).plain}" },
            record.rightDuration?.let { "${stringResource(R.string.right)} ${AppUtils.formatDuration(it, TotalsKind.TIMER).plain}" },
        ).joinToString("  ")
        FeedingType.BOTTLE -> AppUtils.formatAmount(record.bottleMetricAmount, context, true)
        else -> record.foodName ?: ""
    }
    // Each type opens its own editor keyed by the record's guid. Every type other than breast and
    // bottle goes to the solid-feeding editor.
    val route = when (type) {
        FeedingType.BREAST -> "breast_feeding_edit_record?guid=${record.guid}"
        FeedingType.BOTTLE -> "bottle_feeding_edit_record?guid=${record.guid}"
        else -> "solid_feeding_edit_record?guid=${record.guid}"
    }
    // clickable comes before padding, so the whole padded row takes the tap, not just its text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clickable { navController.navigate(route) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // A record without a date shows an empty time column instead of failing.
        Text(record.date?.let { timeFormat.format(it) } ?: "")
        Text(detail)
    }
    // The divider follows the row, so every item, the last one included, ends with a line.
    HorizontalDivider()
}

/** The options sheet: the feeding history and summary, the feeding reminder and the screen's help. */
@Composable
fun FeedingOptionsSheet(viewModel: FeedingViewModel, navController: NavHostController, hideSheet: () -> Unit) {
    // Each entry closes the sheet first and only then navigates or asks the view model for its
    // dialog. The dialog therefore opens over the screen, not over the sheet being hidden.
    Column {
        // The history and summary routes are written here as literals rather than taken from
        // Routes, so they must be kept in step with the graph separately.
        IconTextButtonRow(R.drawable.ic_date_range, R.string.history) {
            hideSheet()
            navController.navigate("feeding_tracker_history")
        }
        HorizontalDivider()
        IconTextButtonRow(R.drawable.ic_summary_not_selected, R.string.summary) {
            hideSheet()
            navController.navigate("feeding_tracker_summary")
        }
        HorizontalDivider()
        IconTextButtonRow(R.drawable.baseline_alarm_24, R.string.reminder_settings) {
            hideSheet()
            viewModel.showReminderDialog()
        }
        HorizontalDivider()
        IconTextButtonRow(R.drawable.ic_timer, R.string.info_icon) {
            hideSheet()
            viewModel.showInfoDialog()
        }
    }
}
