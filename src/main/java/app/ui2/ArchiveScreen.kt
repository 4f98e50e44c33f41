/*
 * Builds the diagnosis editor on AppointmentEditViewModel. It registers the top bar's save, shows
 * a bottom sheet for picking the diagnosis while isSelectingDiagnoses is set, and fills a lazy
 * column through ListItemsLambda kind 11. Its edits go back through FilterCallbacks objects chosen
 * by number: 0 is registered for save, 3 for the date, 4 for the time and 5 for the notes.
 * toggleVisible flips the sheet flag directly on the view model's uiState, without going through a
 * callback.
 */
package app.ui2

import agenda.DiagnosisRecordEditUIState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.alarm.ui.DateFields.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNameRow
import app.baby.records.uiState
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.TypographyLocal
import app.scope.VectorImage
import app.ui.ChartMath
import app.ui.ListItemsLambda
import kotlinx.coroutines.flow.update

/**
 * The diagnosis editor (`diagnosis_add_record`, `diagnosis_edit_record?guid=`): date and time, the
 * diagnosis picked from a sheet, notes; the top bar's save stores it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArchiveScreen(appointmentEditViewModel: AppointmentEditViewModel, navController: NavController) {
    // FilterCallbacks kind 0 goes under the "top-bar-save" key, the same key the immunization
    // editor registers its save under.
    ChartMath.payBillKitRegister("top-bar-save", FilterCallbacks(appointmentEditViewModel, 0))
    val state = appointmentEditViewModel.uiState.collectAsState()
    // The sheet is composed only while this flag is true; toggleVisible flips it.
    if (state.value.isSelectingDiagnoses) {
        // The sheet's dismiss goes to DismissAction kind 0. Its body, SheetItemContent kind 0, is
        // built and invoked at once with the sheet's ColumnScope.
        ModalBottomSheet(DismissAction(appointmentEditViewModel, 0)) {
            SheetItemContent(state, appointmentEditViewModel, 0)(this)
        }
    }
    // The State holder, not its value, is handed to ListItemsLambda with kind 11, so the rows can
    // read the current state.
    LazyColumn(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = ListItemsLambda(appointmentEditViewModel, state, navController, 11)
    )
}

/** The date and time of the diagnosis (FilterCallbacks 3 and 4). */
@Composable
internal fun DateHeader(state: DiagnosisRecordEditUIState, viewModel: AppointmentEditViewModel) {
    Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(6.dp), Alignment.Start) {
        AppText(stringResource(R.string.field_date), fontWeight = FontWeight.Bold, style = TypographyLocal.current.bold)
        // Without a date and time, only the label shows; the row of fields appears once the state
        // holds one.
        state.dateTime?.let {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                // The date field gets only the date part and reports through kind 3; the time
                // block gets the full value and reports through kind 4.
                DateField(date = it.toLocalDate(), onDateSelected = FilterCallbacks(viewModel, 3))
                TimeBlock.render(it, FilterCallbacks(viewModel, 4))
            }
        }
    }
}

/** The notes of the diagnosis (FilterCallbacks 5). */
@Composable
internal fun EmptyState(state: DiagnosisRecordEditUIState, viewModel: AppointmentEditViewModel) {
    Column(Modifier.fillMaxWidth().padding(top = 16.dp), Arrangement.spacedBy(6.dp), Alignment.Start) {
        AppText(stringResource(R.string.field_notes), fontWeight = FontWeight.Bold, style = TypographyLocal.current.bold)
        // Every change to the notes is sent through kind 5.
        NotesField(notes = state.notes, onValueChange = FilterCallbacks(viewModel, 5))
    }
}

/** The diagnoses by name, the picked one ticked. */
@Composable
internal fun ItemList(diagnosis: IdNameRow?, onClick: FilterCallbacks) {
    // LazyColumnContent builds the rows from the click callback and the picked diagnosis, which
    // may be null.
    LazyColumn(content = LazyColumnContent(onClick, diagnosis))
}

/** Opens the diagnosis sheet, or closes it when open. */
internal fun AppointmentEditViewModel.toggleVisible() = uiState.update { it.copy(isSelectingDiagnoses = !it.isSelectingDiagnoses) }
