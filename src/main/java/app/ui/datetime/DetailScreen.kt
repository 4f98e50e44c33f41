/*
 * Builds the edit form for one record from the ViewModel's uiState: an optional error card, then
 * start and end date-time rows, a notes field and, for existing records, a delete button. Every
 * input reports back through a PickerCallback whose mode number picks which field of uiState it
 * updates, so the form only renders state and the ViewModel owns every change. The state is
 * collected once, and each change the callbacks make recomposes the whole column with the new
 * values.
 */
package app.ui.datetime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.appointment.AppointmentEditViewModel
import app.sleep.uiState
import app.ui.detail.DispatchLambda
import app.alarm.ui.DateFields
import app.alarm.ui.ProfileActions.DeleteButton
import app.alarm.ui.NotesField as NotesContent
import app.alarm.ui.TimeBlock
import app.ui.ChartMath.payBillKitRegister as IntentReceiver

object DetailScreen {
    @Composable
    fun Content(viewModel: AppointmentEditViewModel, navController: NavController? = null) {
        // Hands IntentReceiver the key "top-bar-save" together with the mode-0 callback, which
        // saves the record when it is invoked with an Intent and no error is set.
        IntentReceiver("top-bar-save", PickerCallback(viewModel, 0))
        // collectAsState gives a State that is read through value in each section, so any uiState
        // change recomposes the sections that read it.
        val uiState = viewModel.uiState.collectAsState()
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp)
        ) {
            // The card appears only while errorMessage is non-null, which is the precondition
            // CardTitleContent relies on for its force-unwrap.
            if (uiState.value.errorMessage != null) Card(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.large,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer
                ),
                content = { CardTitleContent(uiState) }
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.startsOnLabel),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold
                )
                // Without a start date-time the label is still shown but the date and time pickers
                // are left out, so the start can't be set from this screen while it is null.
                uiState.value.startDateTime?.let {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Mode 1 keeps the current start time of day and swaps in the picked date;
                        // for example, a start at 22:30 moved to another day stays at 22:30.
                        DateFields.DateField(
                            date = it.toLocalDate(),
                            onDateSelected = PickerCallback(viewModel, 1)
                        )
                        // The time block gets the full LocalDateTime, and mode 2 replaces the
                        // start with whatever LocalDateTime it reports.
                        TimeBlock.render(
                            date = it,
                            onClick = PickerCallback(viewModel, 2)
                        )
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.endsOnLabel),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Unlike the start, endDateTime is read without a null check, so uiState must
                    // always hold an end value when this screen is shown.
                    DateFields.DateField(
                        date = uiState.value.endDateTime.toLocalDate(),
                        onDateSelected = PickerCallback(viewModel, 3)
                    )
                    TimeBlock.render(
                        date = uiState.value.endDateTime,
                        onClick = PickerCallback(viewModel, 4)
                    )
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.wrapContentSize(Alignment.Center).fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.notesLabel),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold
                )
                // Mode 5 is not matched by any numbered branch of PickerCallback, so it falls into
                // the else branch, which treats the argument as the notes string.
                NotesContent(uiState.value.notes, PickerCallback(viewModel, 5))
            }
            // isNew is compared with true, so the delete button is shown when isNew is false or
            // null and hidden only for records marked new.
            if (uiState.value.isNew != true)
                // The navController may be null here, since Content defaults it to null.
                DeleteButton(
                    onClick = DispatchLambda(18, viewModel, navController),
                )
        }
    }
}
