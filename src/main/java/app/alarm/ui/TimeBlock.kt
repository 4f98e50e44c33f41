/*
 * Shows a time as a text button that toggles a saveable visibility flag. While the flag is set, a
 * dialog hosts TimeCardContent, which shares the picker state and the flag with this object and
 * hands the chosen date-time to the caller's callback. The invoke and TimeField functions both
 * forward to render.
 */
package app.alarm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object TimeBlock {
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun render(date: LocalDateTime, onClick: (LocalDateTime) -> Unit) {
    // Saveable, so an open dialog stays open across configuration changes.
    val visibleState = rememberSaveable { mutableStateOf(false) }
    // The date's hour and minute only seed the picker, and later edits are kept in this state.
    val timePickerState = rememberTimePickerState(date.hour, date.minute)

    if (visibleState.value) {
        val modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(12.dp)
            )

        BasicAlertDialog(
            onDismissRequest = { visibleState.value = false },
            modifier = modifier
        ) {
            TimeCardContent(
                timePickerState = timePickerState,
                visibleState = visibleState,
                onClick = onClick,
                time = date
            )
        }
    }

    // The short style depends on the locale: 14:05 reads as 2:05 PM in a US locale and as 14:05 in
    // many others.
    val timeText = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date)
    TextButton(
        onClick = { visibleState.value = !visibleState.value },
        modifier = Modifier
    ) {
        Text(timeText)
    }
}

/** The time field as most screens place it: [render] of [time], reporting through [onTimeSelected]. */
@Composable
operator fun invoke(time: LocalDateTime, onTimeSelected: (LocalDateTime) -> Unit) = render(time, onTimeSelected)

/**
 * Forwards to render in the same way as invoke, but under a function name.
 */
@Composable
fun TimeField(time: LocalDateTime, onTimeSelected: (LocalDateTime) -> Unit) = render(time, onTimeSelected)
}
