package detail

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.baby.ui.RecordViewModel
import app.pumping.LoadPreviousRecord
import app.pumping.PumpingDetailUIState
import app.pumping.PumpingRecordEditUIState
import app.ui.detail.DispatchLambda
import app.ui.screens3.FieldSetter
import factory.DetailViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The amount dialog that follows a finished pumping session: the amount form (FieldSetter) of the
 * session, or of each side, in the pump mode of the session before (LoadPreviousRecord), written
 * into the record by ApplyFormToRecord (app.ui.detail.DispatchLambda case 14).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DetailDialog(factory: DetailViewModelFactory, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val model: RecordViewModel = viewModel(key = "pumping_amount_${factory.guid}", factory = factory)
    val detailFlow = model.dataSource as MutableStateFlow<PumpingDetailUIState>
    val detail by detailFlow.collectAsState()
    // Once the session is loaded, the form takes the pump mode of the session before it.
    LaunchedEffect(model) {
        (model.uiState as StateFlow<PumpingRecordEditUIState>).first { it.startDateTime != null }
        withContext(Dispatchers.IO) { LoadPreviousRecord(model)() }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.text_pumping_details)) },
        // One amount or each side's, the double-pump switch, and the sides used.
        text = { FieldSetter(model, true, detail, false) },
        confirmButton = {
            // The form is saved into the session (ApplyFormToRecord), and the dialog closes.
            TextButton(onClick = DispatchLambda(14, model, onConfirm)) { Text(stringResource(R.string.button_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
