/*
 * Lays out a time picker above a right-aligned pair of text buttons. The first button only hides
 * the card by setting the shared flag false. The second applies the picker's hour and minute to
 * the given date, passes the result to onRemove, then hides the card. The caller owns both the
 * flag and the picker state.
 */
package app.sleeptimer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InsetCard(
    state: TimePickerState,
    showMutableState: MutableState<Boolean>,
    onRemove: (LocalDateTime) -> Unit,
    date: LocalDateTime
) {
    Column(
        modifier = Modifier.padding(start = 20.dp, top = 28.dp, end = 20.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TimePicker(state = state)
        Row(
            modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = { showMutableState.value = false }, content = TextButtonLabel.firstInstance)
            // Seconds and nanoseconds of date are kept and only hour and minute change, so
            // 09:15:30 with the picker at 22:40 gives 22:40:30.
            TextButton(
                onClick = {
                    onRemove(date.withHour(state.hour).withMinute(state.minute))
                    showMutableState.value = false
                },
                content = TextButtonLabel.secondInstance
            )
        }
    }
}
