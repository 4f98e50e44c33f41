package reminder

import androidx.compose.runtime.Composable
import app.baby.ui.RecordViewModel

/** The pumping tracker's name for the reminder dialog (app.alarm.ui.ReminderDialog). */
@Composable
fun ReminderDialog(viewModel: RecordViewModel, onDismiss: () -> Unit, onConfirm: (Any) -> Unit) {
    app.alarm.ui.ReminderDialog(viewModel, onDismiss, onConfirm)
}
