package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.baby.ui.RecordViewModel

/**
 * The reminder dialog that the tracker screens open (FeedingScreens' MainNavContent): the intervals
 * of ReminderScreens.ExactAlarmScaffold for the view model's category.
 */
@Composable
fun ReminderDialog(viewModel: RecordViewModel, onDismiss: () -> Unit, onConfirm: (Any) -> Unit) {
    ReminderScreens.ExactAlarmScaffold(viewModel, onDismiss, onConfirm)
}

/** The label of the dialog's confirm button (ButtonContent's label slot): "Done". */
object ItemRepository {
    val content: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.done)) }
}
