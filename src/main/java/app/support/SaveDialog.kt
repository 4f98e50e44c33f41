package app.support

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import app.baby.ui.AlertDialogViewModel

// The save dialog that asks before a record's changes are saved (moved out of SharedHelpers, into
// which it had been merged).
@Composable
fun showSwitchScaffold(viewModel: AlertDialogViewModel, onSave: (AlertDialogViewModel) -> Unit) {
    AlertDialog(
        onDismissRequest = { dismissSaveDialog(viewModel) },
        confirmButton = { SaveDialogConfirmButton(viewModel, onSave) },
        dismissButton = { SaveDialogDismissButton(viewModel) },
        title = { SaveDialogTitle() },
        text = { SaveDialogText(viewModel) },
    )
}
