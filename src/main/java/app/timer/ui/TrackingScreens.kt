/*
 * Builds the Compose screen for editing one feeding record held by a RecordViewModel.
 * trackingScreen collects the view model's bottleUiState and detailUiState flows and hands their
 * current values to section composables laid out in a LazyColumn: totals, notes, start time and a
 * delete button. The sections only read these snapshots; user input goes back to the view model
 * through EventHandler and StateUpdateAction objects, each built from the view model and an
 * integer code. While isEditingDuration is set, a DurationDialog is composed alongside the list,
 * seeded with hours and minutes split from the stored seconds.
 */
package app.timer.ui

import app.alarm.ui.DateFields
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.baby.ui.RecordViewModel
import feeding.FeedingDetailEditUiState as FeedingExtras
import feeding.BottleFeedingEditUIState as FeedingRecordState
import app.util.TotalsKind as DurationKind
import androidx.navigation.NavController
import androidx.compose.material3.Button as AppButton
import app.scope.AppText
import androidx.compose.material3.Card
import app.scope.ColorsLocal
import androidx.compose.material3.TextField
import app.scope.TypographyLocal
import app.timepicker.DateFieldState
import app.ui.ChartMath.payBillKitRegister as TopBarAction
import app.util.AppUtils
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.concurrent.TimeUnit

object TrackingScreens {

@Composable
fun trackingScreen(
    viewModel: RecordViewModel,
    navController: NavController? = null,
) {
    TopBarAction("top-bar-save", EventHandler(viewModel, 1))

    // collectAsState makes trackingScreen recompose whenever the flow emits, so every section
    // below always gets the latest snapshot.
    val uiState by viewModel.bottleUiState.collectAsState()

    val extra by viewModel.detailUiState.collectAsState()

    if (uiState.isEditingDuration) {
        // The stored duration is in seconds, and the hour part is whole hours only; for example
        // 5400 seconds gives 1 hour.
        val hours = TimeUnit.SECONDS.toHours(uiState.duration.toLong()).toInt()

        // This is the total in minutes, not yet the remainder: 5400 seconds gives 90 here.
        var minutes = TimeUnit.SECONDS.toMinutes(uiState.duration.toLong()).toInt()

        // Removing the whole hours leaves 0 to 59 minutes, so 90 becomes 30 and the picker opens
        // at 1 h 30 min.
        minutes -= hours * 60

        // An empty duration opens the picker at 15 minutes
        if (hours == 0 && minutes == 0) {
            minutes = 15
        }

        // The dialog is composed next to the LazyColumn rather than in place of it, so the list
        // stays behind it while the duration is edited.
        DurationDialog(
            fieldState = DateFieldState(hours, minutes),
            onConfirm = EventHandler(viewModel, 3),
            onDismiss = StateUpdateAction(viewModel, 1),
            onValueChange = EventHandler(viewModel, 2),
        )
    }

    // The order of the item blocks is the order on screen, top to bottom.
    LazyColumn(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            TotalsSection(viewModel, uiState, extra)
        }
        item {
            NotesSection(uiState, viewModel)
        }
        item {
            StartTimeSection(uiState, viewModel)
        }
        item {
            RecordActionButton(viewModel, navController)
        }
    }
}

@Composable
fun TotalsSection(
    viewModel: RecordViewModel,
    uiState: FeedingRecordState,
    extra: FeedingExtras,
) {
    // Two columns with equal weight split the row in half: the amount button on the left, the
    // duration button on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(id = 2131820598),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.body
            )
            Row {
                AppButton(
                    onClick = StateUpdateAction(viewModel, 0),
                    modifier = Modifier.weight(1f),
                ) {
                    // The marker shows once an amount is typed; an empty amount leaves the button
                    // empty.
                    if (extra.amount.isNotBlank()) AppText(text = "\u2714 \u23F2")
                }
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(id = 2131821844),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.body
            )
            Row {
                // The duration is formatted in the TOTALS style, and the result is only turned
                // into text below, where a Context is at hand to resolve it.
                val totals = AppUtils.formatDuration(uiState.duration, DurationKind.TOTALS)
                AppButton(
                    onClick = StateUpdateAction(viewModel, 1),
                    modifier = Modifier.weight(1f),
                ) {
                    // LocalContext.current is read during composition, so the label follows the
                    // current configuration of the screen.
                    AppText(text = totals.format(LocalContext.current))
                }
            }
        }
    }

    // The amount card is only composed while isEditingAmount is set, and it edits extra (the
    // amount, breast milk or formula) rather than uiState.
    if (uiState.isEditingAmount) {
        // CardContent receives the same extra snapshot the marker above reads, so both show the
        // same amount.
        Card(content = CardContent(extra, viewModel))
    }
}

@Composable
fun RecordActionButton(
    viewModel: RecordViewModel,
    navController: NavController?,
) {
    // navController is passed to delete as it is and may be null, which is trackingScreen's
    // default when no controller is given.
    AppButton(
        onClick = { viewModel.delete(navController) },
        modifier = Modifier.padding(top = 16.dp),
        border = BorderStroke(1.dp, ColorsLocal.current.outline),
        content = OutlinedButtonIconRow.instance,
    )
}

@Composable
fun NotesSection(
    uiState: FeedingRecordState,
    viewModel: RecordViewModel,
) {
    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(id = 2131820784),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.body
        )
        NotesField(
            notes = uiState.notes,
            onValueChange = EventHandler(viewModel, 4)
        )
    }
}

@Composable
fun StartTimeSection(
    uiState: FeedingRecordState,
    viewModel: RecordViewModel,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(id = 2131822004),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.body
        )
        // With no startDateTime only the heading is shown; neither the date field nor the time
        // block is composed.
        uiState.startDateTime?.let { start ->

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            )
            {
                // DateField gets only the calendar date, while TimeBlock below gets the full
                // date-time value.
                val date = start.toLocalDate()

                DateFields.DateField(
                    date = date,
                    onDateSelected = EventHandler(viewModel, 5)
                )

                TimeBlock.render(
                    date = start,
                    onClick = EventHandler(viewModel, 6),
                )
            }

        }
    }
}
}
