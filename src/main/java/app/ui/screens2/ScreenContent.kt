package app.ui.screens2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.alarm.ui.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeField
import app.baby.records.NamedEntry
import app.baby.ui2.BabyRecordViewModel
import app.immunization.ImmunizationRecordEditUiState
import app.json.decoding.DispatchLambda
import app.immunization.saveImmunizations
import app.immunization.setImmunizationDate
import app.immunization.setImmunizationDateTime
import app.immunization.setImmunizationNotes
import app.immunization.stateFlow
import app.immunization.toggleImmunizationType
import app.ui.topbar.topBarAction
import kotlinx.coroutines.launch

/** The immunization editor (routes immunization_add_record and immunization_edit_record?guid). */
object ScreenContent {
    /**
     * Date and time, the vaccines given (picked in a sheet, several at once) and notes; the top bar's
     * save stores one record per vaccine. A stored entry can be deleted.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ScreenLayout(viewModel: BabyRecordViewModel, navController: NavController) {
        topBarAction("top-bar-save") { viewModel.saveImmunizations() }
        val state = viewModel.stateFlow.collectAsState().value

        if (state.isSelectingImmunizations) {
            val sheetState = rememberModalBottomSheetState()
            val scope = rememberCoroutineScope()
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleFlag() },
                sheetState = sheetState,
                dragHandle = {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(stringResource(R.string.vaccines), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                        TextButton(onClick = {
                            scope.launch { sheetState.hide() }.invokeOnCompletion { viewModel.toggleFlag() }
                        }) { Text(stringResource(R.string.done)) }
                    }
                }
            ) {
                VaccineList(state, viewModel)
            }
        }

        Column(Modifier.padding(16.dp, 8.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            val dateTime = state.dateTime
            if (dateTime != null) {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(stringResource(R.string.date), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        DateField(dateTime.toLocalDate()) { viewModel.setImmunizationDate(it) }
                        TimeField(dateTime) { viewModel.setImmunizationDateTime(it) }
                    }
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.vaccines), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                Button(onClick = { viewModel.toggleFlag() }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                    Text(stringResource(R.string.add_record))
                }
                if (state.types.isNotEmpty()) Text(state.types.joinToString(", ") { it.name })
            }
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.notes), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                NotesField(state.notes) { viewModel.setImmunizationNotes(it) }
            }
            if (!state.isNew) {
                // DispatchLambda's case 18: the records are marked removed and synced, and the editor closes.
                TextButton(onClick = { DispatchLambda(18, viewModel, navController)() }) {
                    Text(stringResource(R.string.delete))
                }
            }
        }
    }

    /** Every immunization type with a check box; a tap adds or removes it. */
    @Composable
    private fun VaccineList(state: ImmunizationRecordEditUiState, viewModel: BabyRecordViewModel) {
        LazyColumn(Modifier.padding(bottom = 16.dp)) {
            items(NamedEntry.immunizationTypes) { type ->
                Row(
                    Modifier.fillMaxWidth().clickable { viewModel.toggleImmunizationType(type) }.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = type in state.types, onCheckedChange = null)
                    Text(type.name)
                }
            }
        }
    }
}
