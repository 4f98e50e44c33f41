package app.ui2

import agenda.HealthRecord
import agenda.HealthTrackerDisplayUIState
import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.navigation.NavController
import app.alarm.ui.IconTextButtonRow
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* The health tracker's parts that app.ui2.MedicationScreens calls. */

typealias HealthTrackerViewModel = agenda.HealthTrackerViewModel

typealias RecordListState = agenda.RecordListState

typealias RecordType = agenda.RecordType

/** The options menu's state. */
data class MenuState(val visible: Boolean = false)

/** The date of the latest symptoms. */
val HealthTrackerDisplayUIState.symptomDate get() = symtomDate

/** The latest symptoms, shown beside the medication. */
val HealthTrackerDisplayUIState.record: LatestSymptoms? get() = symptomNames?.let { LatestSymptoms(it) }

data class LatestSymptoms(val recordName: String)

/** The tracker screens' first sync (app.ui.home.RefreshLauncher), under the name this screen calls. */
@Composable
fun ListenForEvent(event: String, onEvent: suspend () -> Unit) = app.ui.home.RefreshLauncher(event, onEvent)

/** The paywall's message (the view model's syncDialog), as the pumping tracker shows its own. */
@Composable
fun SyncDialog(onDismiss: () -> Unit) = app.ui.common.InfoDialog(onDismiss)

/** The record type whose category the dialog shows. */
class CategoryViewModel(application: Application, val type: RecordType) : AndroidViewModel(application)

/** The record type's category, confirmed or dismissed. */
@Composable
fun CategoryDialog(viewModel: CategoryViewModel, onDismiss: () -> Unit, onSave: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onSave) { Text(stringResource(R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.category)) },
        text = { Text(stringResource(typeName(viewModel.type))) },
    )
}

private fun typeName(type: RecordType): Int = when (type) {
    RecordType.DIAGNOSIS -> R.string.diagnosis
    RecordType.MEDICATION -> R.string.medication
    RecordType.SYMPTOM -> R.string.symptoms
    RecordType.TEMPERATURE -> R.string.temperature
}

/** The add menu: each entry opens the editor of a new record of its kind and hides the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuSheetContent(
    navController: NavController,
    scope: CoroutineScope,
    sheetState: SheetState,
    viewModel: HealthTrackerViewModel,
) {
    val onAddRecord = { scope.launch { sheetState.hide() }.invokeOnCompletion { viewModel.closeMenu() }; Unit }
    Column {
        IconTextButtonRow(R.drawable.ic_symptom_form, R.string.symptoms, AddRecordAction(navController, onAddRecord, 0))
        HorizontalDivider()
        IconTextButtonRow(R.drawable.medication, R.string.medication, AddRecordAction(navController, onAddRecord, 1))
        HorizontalDivider()
        IconTextButtonRow(R.drawable.ic_tab_health, R.string.temperature, AddRecordAction(navController, onAddRecord, 2))
        HorizontalDivider()
        IconTextButtonRow(R.drawable.ic_baseline_medical_services_24, R.string.diagnosis, AddRecordAction(navController, onAddRecord, 3))
        Spacer(Modifier.height(32.dp))
    }
}

/** The editor route of a record's kind, with the record's guid. */
internal fun editRoute(record: HealthRecord): String = when (record.type) {
    RecordType.DIAGNOSIS -> "diagnosis_edit_record"
    RecordType.MEDICATION -> "medication_edit_record"
    RecordType.SYMPTOM -> "symptom_edit_record"
    RecordType.TEMPERATURE -> "temperature_edit_record"
} + "?guid=" + record.guid

/** The tracker's bottom bar: the title, the history (leading), the trends summary (trailing) and the add menu. */
@Composable
fun BottomBar(
    title: String,
    leadingAction: Boolean,
    trailingAction: Boolean,
    onLeading: () -> Any,
    onTrailing: () -> Any,
    onMenu: () -> Unit,
) {
    BottomAppBar {
        Text(title, Modifier.weight(1f))
        if (leadingAction) {
            IconButton(onClick = { onLeading() }) { Icon(Icons.Filled.DateRange, stringResource(R.string.history)) }
        }
        if (trailingAction) {
            IconButton(onClick = { onTrailing() }) { Icon(Icons.Filled.Star, stringResource(R.string.summary)) }
        }
        IconButton(onClick = onMenu) { Icon(Icons.Filled.Add, stringResource(R.string.add_record)) }
    }
}

/** The child's name, as the tracker's title shows it. */
internal val app.baby.ui.ChildUiState.name: String get() = firstName
