package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui.RecordViewModel
import java.time.LocalDateTime

/**
 * The reminder dialog that the tracker screens open (FeedingScreens' MainNavContent): the intervals
 * of ReminderScreens.ExactAlarmScaffold for the view model's category.
 */
@Composable
fun ReminderDialog(viewModel: RecordViewModel, onDismiss: () -> Unit, onConfirm: (Any) -> Unit) {
    ReminderScreens.ExactAlarmScaffold(viewModel, onDismiss, onConfirm)
}

/**
 * The dialog's confirm button, in source form (the lowered form is the ButtonContent class): a text
 * button that hands the moment of the click to [onClick].
 */
@Composable
fun ButtonContent(onClick: (Any) -> Unit) {
    TextButton(onClick = { onClick(LocalDateTime.now()) }, modifier = Modifier.padding(start = 12.dp)) {
        Text(text = stringResource(R.string.done))
    }
}
