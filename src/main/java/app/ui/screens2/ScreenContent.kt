/*
 * Builds the immunization editor screen. It registers a save action in the top bar and shows a
 * bottom sheet of every immunization type while isSelectingImmunizations is set. Below that, it
 * lays out a lazy column whose items ListItemsLambda adds for kind 14. State flows from the view
 * model's stateFlow into the sheet and the rows. Taps go back through toggleImmunizationType,
 * toggleFlag and saveImmunizations.
 */
package app.ui.screens2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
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
import app.R
import app.baby.records.NamedEntry
import app.baby.ui2.BabyRecordViewModel
import app.immunization.ImmunizationRecordEditUiState
import app.immunization.saveImmunizations
import app.immunization.stateFlow
import app.immunization.toggleImmunizationType
import app.ui.topbar.topBarAction
import kotlinx.coroutines.launch
import app.ui.ListItemsLambda

/** The immunization editor (routes immunization_add_record and immunization_edit_record?guid). */
object ScreenContent {
    /**
     * Date and time, the vaccines given (picked in a sheet, several at once) and notes; the top bar's
     * save stores one record per vaccine. A stored entry can be deleted.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ScreenLayout(viewModel: BabyRecordViewModel, navController: NavController) {
        // The save action is registered on every composition, before the sheet, so it exists
        // whether or not the sheet is open; the Intent it receives is not read.
        topBarAction("top-bar-save") { viewModel.saveImmunizations() }
        // The State holder itself is passed to ListItemsLambda so its rows read the current value;
        // state is the snapshot the sheet uses.
        val stateHolder = viewModel.stateFlow.collectAsState()
        val state = stateHolder.value

        // The sheet exists only while the flag is set; both dismissing it and pressing Done call
        // toggleFlag to clear the flag.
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
                        // Done first hides the sheet and flips the flag only on completion.
                        // Flipping it at once would drop the sheet from composition before it
                        // slides away. invokeOnCompletion also runs if the hide is cancelled, so
                        // the flag still flips.
                        TextButton(onClick = {
                            scope.launch { sheetState.hide() }.invokeOnCompletion { viewModel.toggleFlag() }
                        }) { Text(stringResource(R.string.done)) }
                    }
                }
            ) {
                // The sheet body gets this composition's snapshot, so the check marks update on
                // the recomposition after each toggle.
                VaccineList(state, viewModel)
            }
        }

        LazyColumn(
            Modifier.padding(16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = ListItemsLambda(viewModel, stateHolder, navController, 14)
        )
    }

    /** Every immunization type with a check box; a tap adds or removes it. */
    @Composable
    private fun VaccineList(state: ImmunizationRecordEditUiState, viewModel: BabyRecordViewModel) {
        LazyColumn(Modifier.padding(bottom = 16.dp)) {
            // The rows always list the fixed NamedEntry.immunizationTypes; state.types only
            // decides which boxes are ticked.
            items(NamedEntry.immunizationTypes) { type ->
                Row(
                    Modifier.fillMaxWidth().clickable { viewModel.toggleImmunizationType(type) }.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With onCheckedChange null, the checkbox only displays, and the tap reaches
                    // the row's clickable; a type is ticked when an equal entry is in state.types.
                    Checkbox(checked = type in state.types, onCheckedChange = null)
                    Text(type.name)
                }
            }
        }
    }
}
