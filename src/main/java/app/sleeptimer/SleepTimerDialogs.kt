package app.sleeptimer

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.baby.ui.AlertDialogViewModel

/**
 * The timer card's confirm dialog: OK passes true, Cancel and a tap outside pass false; each
 * closes the dialog through the view model first.
 */
@Composable
fun SwitchScaffold(viewModel: AlertDialogViewModel, onResult: (Boolean) -> Unit) {
    AlertDialog(
        onDismissRequest = { viewModel.closeDialog(); onResult(false) },
        confirmButton = {
            TextButton(onClick = { viewModel.closeDialog(); onResult(true) }) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.closeDialog(); onResult(false) }) { Text(stringResource(R.string.cancel)) }
        },
    )
}
