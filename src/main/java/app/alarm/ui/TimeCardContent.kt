/*
 * Lays out a time picker above right-aligned Cancel and OK buttons for use inside a dialog. The
 * caller owns both the picker state and the visibility flag. OK reports the original date-time
 * with the picked hour and minute.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TimeCardContent(
    timePickerState: TimePickerState,
    visibleState: MutableState<Boolean>,
    onClick: (LocalDateTime) -> Unit,
    time: LocalDateTime
) {
    Column(
        modifier = Modifier.padding(
            start = 20.dp,
            top = 28.dp,
            end = 20.dp,
            bottom = 12.dp
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Edits go straight into the caller's picker state, so a dialog reopened after Cancel
        // still shows them.
        TimePicker(timePickerState)

        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Toggles the flag rather than clearing it. Within TimeBlock the flag is true while
            // this card is shown, so the toggle hides the dialog without reporting a time.
            TextButton(
                onClick = { visibleState.value = !visibleState.value },
                content = { Text(stringResource(R.string.cancel)) }
            )

            // Keeps the date, seconds and nanoseconds of time: 07:30:15 with 9 and 45 picked gives
            // 09:45:15. The callback runs before the dialog is hidden.
            TextButton(
                onClick = {
                    onClick(time.withHour(timePickerState.hour).withMinute(timePickerState.minute))
                    visibleState.value = false
                },
                content = { Text(stringResource(R.string.ok)) }
            )
        }
    }
}
