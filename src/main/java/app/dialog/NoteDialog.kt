/*
 * Shows one record's notes in an editable field, loaded from the factory for its guid. Done passes
 * the edited text to onSave and then closes, while dismissing closes with nothing stored.
 */
package app.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.R
import app.note.NoteViewModelFactory

/** Edits a record's notes; Done hands them to [onSave] and closes, dismissing closes without storing. */
@Composable
fun NoteDialog(factory: NoteViewModelFactory, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // Starts empty until the load below assigns the stored notes, so the field shows nothing at
    // first.
    var text by remember { mutableStateOf("") }
    // Runs again only when factory.guid changes, and its result replaces whatever was typed.
    LaunchedEffect(factory.guid) { text = factory.load() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.notes)) },
        text = { OutlinedTextField(value = text, onValueChange = { text = it }) },
        confirmButton = {
            TextButton(onClick = { onSave(text); onDismiss() }) { Text(stringResource(R.string.done)) }
        },
    )
}
