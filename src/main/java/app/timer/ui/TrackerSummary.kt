/*
 * Renders an edit form driven by AppointmentEditViewModel's UI state flow. The form has a start
 * date and time, two duration buttons side by side and a notes field, plus one more outlined
 * button for records that already exist. Each user action goes back to the view model through an
 * InsertCallable, RecordQueryCallable or DispatchLambda object, each built with the view model and
 * an integer. Two duration picker dialogs are drawn on top whenever the state's flags ask for
 * them.
 */
package app.timer.ui

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel
import app.alarm.ui.DateFields
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.timepicker.DateFieldState
import app.util.AppUtils
import app.screens2.OutlinedButtonContent
import app.ui.detail.DispatchLambda
import feeding.BreastFeedingRecordEditUIState as AppointmentEditUiState
import feeding.uiStateFlow
import app.ui.ChartMath as TopBarActions
import app.util.TotalsKind
import app.scope.S_2
import app.scope.j0_2
import app.scope.t5_2
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/**
 * navController defaults to null and is only handed to the bottom button's DispatchLambda, so
 * callers without navigation can leave it out.
 */
@Composable
fun showTrackerSummary(
    viewModel: AppointmentEditViewModel,
    navController: J_2? = null
) {
    // Delegating to collectAsState means every read below sees the latest emitted state, and the
    // function recomposes each time the flow emits.
    val uiState: AppointmentEditUiState by viewModel.uiStateFlow.collectAsState()

    // This sits directly in the composable body, so it runs on every recomposition and the
    // top-bar-save callback is registered again each time the state changes.
    TopBarActions.payBillKitRegister("top-bar-save", InsertCallable(viewModel, 0))

    if (uiState.isShowingLeftDurationDialog) {
        // The duration is read as seconds and split into whole hours plus leftover minutes, with
        // seconds dropped. For example, 5400 gives 1 hour, and 90 minutes minus 60 leaves 30. Any
        // value under 60, such as 45, gives 0 and 0, so it also opens at 15 minutes.
        val leftDurationSeconds: Long = uiState.leftDuration.toLong()
        val hours: Int = TimeUnit.SECONDS.toHours(leftDurationSeconds).toInt()
        val minutes: Int = TimeUnit.SECONDS.toMinutes(leftDurationSeconds).toInt() - hours * 60
        // An empty duration opens the picker at 15 minutes
        DurationDialog(
            fieldState = DateFieldState(hours, if (hours == 0 && minutes == 0) 15 else minutes),
            onValueChange = InsertCallable(viewModel, 1),
            onDismiss = RecordQueryCallable(viewModel, 0),
            onConfirm = InsertCallable(viewModel, 2)
        )
    }

    // Mirrors the left dialog for the right duration, with its own indices: 3 for changes, 4 for
    // confirm and 1 for dismiss.
    if (uiState.isShowingRightDurationDialog) {
        val rightDurationSeconds: Long = uiState.rightDuration.toLong()
        val hours1: Int = TimeUnit.SECONDS.toHours(rightDurationSeconds).toInt()
        val minutes1: Int = TimeUnit.SECONDS.toMinutes(rightDurationSeconds).toInt() - hours1 * 60
        DurationDialog(
            fieldState = DateFieldState(hours1, if (hours1 == 0 && minutes1 == 0) 15 else minutes1),
            onValueChange = InsertCallable(viewModel, 3),
            onDismiss = RecordQueryCallable(viewModel, 1),
            onConfirm = InsertCallable(viewModel, 4)
        )
    }

    // Stacks the sections (start time, durations, notes, optional button) 16 dp apart, inside 16
    // dp side padding and 8 dp top and bottom padding.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = androidx.compose.ui.res.stringResource(id = 2131822004),
                style = t5_2.a.current.j,
                fontWeight = FontWeight.Bold
            )
            val startDateTime: LocalDateTime? = uiState.startDateTime
            // Without a start time the heading still shows, but the date and time fields are
            // skipped.
            if (startDateTime != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    val localDate: LocalDate = startDateTime.toLocalDate()
                    // The date field gets only the calendar date, while TimeBlock gets the full
                    // date-time; they report through indices 5 and 6.
                    DateFields.DateField(date = localDate, onDateSelected = InsertCallable(viewModel, 5))
                    TimeBlock.render(date = startDateTime, onClick = InsertCallable(viewModel, 6))
                }
            }
        }

        // Both child columns have weight 1f, so the left and right durations split the remaining
        // width equally after the 16 dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = androidx.compose.ui.res.stringResource(id = 2131821847),
                    style = t5_2.a.current.j,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button text is the left duration formatted with TotalsKind.TOTALS, and a
                    // press goes to RecordQueryCallable index 2; the right side below uses index
                    // 3.
                    val formatDuration = AppUtils.formatDuration(uiState.leftDuration, TotalsKind.TOTALS)
                    // The content lambda builds an OutlinedButtonContent for that text and invokes
                    // it with the lambda's own receiver.
                    S_2.b(
                        onClick = RecordQueryCallable(viewModel, 2),
                        modifier = Modifier
                            .weight(1f),
                        content = { OutlinedButtonContent(formatDuration, 2)(this) }
                    )
                }
            }

            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = androidx.compose.ui.res.stringResource(id = 2131821850),
                    style = t5_2.a.current.j,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val formatDuration1 = AppUtils.formatDuration(uiState.rightDuration, TotalsKind.TOTALS)
                    S_2.b(
                        onClick = RecordQueryCallable(viewModel, 3),
                        modifier = Modifier
                            .weight(1f),
                        content = { OutlinedButtonContent(formatDuration1, 3)(this) }
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = androidx.compose.ui.res.stringResource(id = 2131820784),
                style = t5_2.a.current.j,
                fontWeight = FontWeight.Bold
            )
            // Each notes edit goes to InsertCallable index 7, and the text passed in is read from
            // uiState.notes.
            NotesField(
                notes = uiState.notes,
                onValueChange = InsertCallable(viewModel, 7)
            )
        }

        // Shown only when the record is not new. Its DispatchLambda gets the value 4, the view
        // model and the possibly null navController, and the shared OutlinedButtonIconRow instance
        // is drawn inside a 1 dp border.
        if (!uiState.isNew) {
            S_2.b(
                onClick = DispatchLambda(4, viewModel, navController),
                modifier = Modifier
                    .padding(top = 16.dp),
                border = BorderStroke(1.dp, j0_2.a.current.A),
                content = OutlinedButtonIconRow.instance
            )
        }
    }
}
