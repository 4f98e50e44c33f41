package detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.baby.ui.RecordViewModel
import app.pumping.PumpingDetailUIState
import factory.DetailViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The amount dialog that follows a finished pumping session: the amount of the session, or of
 * each side, written into the record by the pumping editor's save ([RecordViewModel.save]).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DetailDialog(factory: DetailViewModelFactory, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val model: RecordViewModel = viewModel(key = "pumping_amount_${factory.guid}", factory = factory)
    val detailFlow = model.dataSource as MutableStateFlow<PumpingDetailUIState>
    val detail by detailFlow.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.text_pumping_details)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (detail.isDoublePumpMode) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            detail.leftAmount, { text -> detailFlow.update { it.copy(leftAmount = text, isLeftUsed = true) } },
                            Modifier.weight(1f), label = { Text(stringResource(R.string.left)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        )
                        OutlinedTextField(
                            detail.rightAmount, { text -> detailFlow.update { it.copy(rightAmount = text, isRightUsed = true) } },
                            Modifier.weight(1f), label = { Text(stringResource(R.string.right)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        )
                    }
                } else {
                    OutlinedTextField(
                        detail.amount, { text -> detailFlow.update { it.copy(amount = text) } },
                        Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.amount)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                model.save()
                onConfirm()
            }) { Text(stringResource(R.string.button_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
