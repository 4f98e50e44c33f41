/*
 * Draws the edit screen for one record. DetailScreen collects the view model's UI state, shows a
 * duration picker dialog while that state says the duration is being edited, and hands the state
 * to ListItemsLambda to fill a lazy column. The section composables below each take the current
 * state and the view model. They read one or two fields for display and send every user edit back
 * as a view model call instead of changing anything themselves, so the collected flow is the only
 * source of what they show. ItemList is the exception: it takes a plain list and a delete
 * callback.
 */
package app.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.alarm.ui.DateFields.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.appointment.AppointmentEditViewModel
import app.baby.activity.ActivityRecordEditUIState as ActivityRecordEditState
import app.baby.activity.eraseDuration
import app.baby.activity.onDeleteActivity
import app.baby.activity.onCancel
import app.baby.activity.onDateChanged
import app.baby.activity.onEditDuration
import app.baby.activity.onTimeChanged
import app.baby.activity.onUpdateName
import app.baby.activity.onUpdateNotes
import app.baby.activity.uiStateFlow
import app.baby.activity.updateDurationFromDate
import app.baby.activity.ActivityRecordUIState
import app.ui.HttpFunctions
import app.ui.ListItemsLambda
import app.duration.DurationPickerDialog
import app.timepicker.DurationDateFieldState
import app.ui.AppListTable
import app.util.TotalsKind
import app.util.formatDuration
import java.util.concurrent.TimeUnit

/**
 * Groups the screen's composables and holds no state of its own, so each function depends only on
 * its arguments.
 */
object DetailScreens {

    /** 3) Main detail screen: LazyColumn of section blocks */
    @Composable
    fun DetailScreen(
        viewModel: AppointmentEditViewModel,
        navController: NavController,
    ) {
        // Links the "top-bar-save" broadcast key to viewModel.save(); this screen has no save
        // button of its own.
        HttpFunctions.OnBroadcast("top-bar-save") { viewModel.save() }

        // Read as a State, so every new emission recomposes this screen and the sections that
        // receive uiState.
        val uiState = viewModel.uiStateFlow.collectAsState()

        // The picker is composed alongside the list below, not instead of it, so the sections stay
        // underneath while it is open.
        when {
            (uiState.value.isEditingDuration) -> {

                val totalSeconds = uiState.value.duration
                // Splits the stored seconds into whole hours and the minutes left over, dropping
                // leftover seconds: 5400 seconds gives 1 hour and 90 - 60 = 30 minutes, and 3725
                // seconds gives 1 hour and 62 - 60 = 2 minutes.
                val totalBabyHours = TimeUnit.SECONDS.toHours(totalSeconds.toLong()).toInt()
                // A var only so the default below can replace it; any duration under 60 seconds,
                // such as 45, also gives 0 hours and 0 minutes and so opens at 15 minutes.
                var totalBabyMinutes = TimeUnit.SECONDS.toMinutes(totalSeconds.toLong()).toInt() - (totalBabyHours * 60)

                // An empty duration opens the picker at 15 minutes
                if (totalBabyHours == 0 && totalBabyMinutes == 0 ) { totalBabyMinutes = 15 }

                // Each picker callback maps to one view model call: cancel goes to onCancel, reset
                // goes to eraseDuration, and confirm passes the chosen DurationDateFieldState to
                // updateDurationFromDate. The dateFieldState handed to cancel is not used.
                DurationPickerDialog(
                    options = DurationDateFieldState(
                        hours = totalBabyHours,
                        minutes = totalBabyMinutes
                    ),
                    onCancelDateChange = { dateFieldState ->
                        viewModel.onCancel()
                    },
                    onResetDate = {
                        viewModel.eraseDuration()
                    },
                    onConfirm = { dateFieldState ->
                        viewModel.updateDurationFromDate(
                            dateFieldState = dateFieldState
                        )
                    }
                )
            }
        }

        // Sections appear in this fixed order, one lazy item each, and all read the same uiState
        // value: ListItemsLambda's kind 16.
        LazyColumn(
            modifier = Modifier
                .padding(16.dp, 8.dp, 16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = ListItemsLambda(viewModel, uiState, navController, 16)
        )
    }

    /** 3a) Name editing field */
    @Composable
    fun NameSection(state: ActivityRecordEditState, viewModel: AppointmentEditViewModel) {
        // Read during composition and may be null, which is why the Done action uses a safe call
        // and then does nothing.
        val keyboard = LocalSoftwareKeyboardController.current

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The bold heading and the field's label both read R.string.name, so the same text
            // shows twice.
            Text(
                text = run {
                    androidx.compose.ui.res.stringResource(
                        R.string.name
                    )
                },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            // Each keystroke goes straight to onUpdateName while the field shows state.name, so
            // typed text appears only once the new state comes back through the flow. isError is
            // fixed at false, so no input is ever flagged.
            TextField(
                value = state.name,
                onValueChange = { viewModel.onUpdateName(it) },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    Text(
                        text = androidx.compose.ui.res.stringResource(
                            R.string.name
                        )
                    )
                },
                isError = false,
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { keyboard?.hide() }),
                singleLine = true
            )
        }
    }

    /** 3b) Totals label with a button showing the formatted duration */
    @Composable
    fun TotalsSection(state: ActivityRecordEditState, viewModel: AppointmentEditViewModel) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = run {
                    androidx.compose.ui.res.stringResource(
                        R.string.total
                    )
                },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // formatDuration may return null; the button then shows a dash instead of a time.
                val formatted = state.duration.formatDuration(TotalsKind.TOTALS)
                // As the Row's only child, weight(1f) lets the button take the Row's full width;
                // tapping it calls onEditDuration.
                Button(
                    onClick = { viewModel.onEditDuration() },
                    modifier = Modifier.weight(1f)
                ) { Text(text = formatted?.toString() ?: "—") }
            }
        }
    }

    /** 3c) Notes section with centered text field */
    @Composable
    fun NotesSection(state: ActivityRecordEditState, viewModel: AppointmentEditViewModel) {
        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = run {
                    androidx.compose.ui.res.stringResource(
                        R.string.notes
                    )
                },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            // NotesField shows state.notes and reports each change to onUpdateNotes, so the notes
            // live only in the view model state.
            NotesField(
                notes = state.notes,
                onValueChange = { viewModel.onUpdateNotes(it) }
            )
        }
    }

    /**
     * Shows the given items in a card with deletion enabled. Row clicks do nothing here, and
     * deletes are handed to the caller's onDelete.
     */
    @Composable
    fun ItemList(
        items: List<ActivityRecordUIState>,
        onDelete: (ActivityRecordUIState) -> Unit,
    ) {
        Card(
            modifier = Modifier.padding(top = 8.dp)
        ) {
            AppListTable(
                items = items,
                isEnabled = true,
                onItemClick = { },
                onDelete = onDelete
            )
        }
    }


    /** 3d) Date & time section */
    @Composable
    fun DateSection(state: ActivityRecordEditState, viewModel: AppointmentEditViewModel) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = run {
                    androidx.compose.ui.res.stringResource(
                        R.string.date_time
                    )
                },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            // With no startDateTime the whole row is skipped and only the heading shows, so
            // neither date nor time can be picked until a start exists.
            state.startDateTime?.let { baseDate ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The date picker gets only the date part. TimeBlock gets the whole date-time,
                    // and its result is cut to the time of day before it reaches onTimeChanged.
                    DateField(
                        date = baseDate.toLocalDate(),
                        onDateSelected = { viewModel.onDateChanged(it) }
                    )
                    TimeBlock(
                        time = baseDate,
                        onTimeSelected = { newDate -> viewModel.onTimeChanged(newDate.toLocalTime()) }
                    )
                }
            }
        }
    }
}
