/*
 * Shows one milestone's form from the view model's milestoneState and sends each edit back through
 * the view model's extension functions. Date and note edits reach the view model as they happen.
 * The reached tick stays in this composable until Save hands it to saveMilestone. Save and Delete
 * launch their work on Dispatchers.IO in viewModelScope and go back at once, without waiting for
 * that work to finish.
 */
package app.ui.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.R
import app.alarm.ui.DateField
import app.baby.ui2.BabyRecordViewModel
import app.baby.ui2.deleteMilestone
import app.baby.ui2.milestone
import app.baby.ui2.milestoneState
import app.baby.ui2.saveMilestone
import app.baby.ui2.setMilestoneDate
import app.baby.ui2.setMilestoneNotes
import app.baby.ui2.updateMilestoneAge
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A milestone's record (development_edit_record?milestoneId): its title, whether it is reached,
 * the date reached with the child's age then, and a note. Save stores it (or, unticked, removes the
 * stored record); Delete removes the stored record. Both go back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MilestoneFormScreen(viewModel: BabyRecordViewModel) {
    val state by viewModel.milestoneState.collectAsState()
    val context = LocalContext.current
    // Null when no dispatcher owner is provided; Save and Delete then still do their work but stay
    // on the screen.
    val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // holder is filled by the loader before it publishes the state, so it is read after each update.
    val milestone = viewModel.milestone
    // With no milestone loaded, the title is empty; otherwise the raw title goes through
    // applyBabyName with the name and gender held in state.age.
    val title = milestone?.let { AppUtils.applyBabyName(it.title, state.age.name, state.age.gender) }.orEmpty()
    val stored = state.record != null
    // Keyed on stored, so the tick resets to the stored flag whenever a record appears in or
    // leaves the state, dropping a local change. Example: a record that loads after the first
    // frame ticks the box.
    var reached by remember(stored) { mutableStateOf(stored) }

    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.health_hub_development)) }) }) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(title)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = reached, onCheckedChange = { reached = it })
                Text(stringResource(R.string.completed))
            }
            // Unticking only hides these rows; the date already set stays in the view model.
            if (reached) {
                Text(stringResource(R.string.field_date))
                DateField(state.dateTime.toLocalDate()) { date ->
                    viewModel.setMilestoneDate(date)
                    // The setter runs before this launch, so the age is recomputed from the new
                    // date.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.updateMilestoneAge() }
                }
                Text(state.age.format(context))
            }
            OutlinedTextField(
                value = state.notes,
                onValueChange = { viewModel.setMilestoneNotes(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.notes)) },
                placeholder = { Text(stringResource(R.string.notes_hint)) }
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Save stays disabled until viewModel.milestone has loaded.
                Button(enabled = milestone != null, onClick = {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.saveMilestone(reached) }
                    back?.onBackPressed()
                }) { Text(stringResource(R.string.button_save)) }
                // Delete is offered only when a record is stored.
                if (stored) {
                    OutlinedButton(onClick = {
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.deleteMilestone() }
                        back?.onBackPressed()
                    }) { Text(stringResource(R.string.delete)) }
                }
            }
        }
    }
}
