package app.alarm.ui

import androidx.compose.runtime.Composable
import java.time.LocalDateTime

/** The time field as the pumping editor calls it, TimeBlock(time, dispatch): TimeBlock.TimeField. */
@Composable
operator fun TimeBlock.invoke(time: LocalDateTime, dispatch: (LocalDateTime) -> Unit) = TimeField(time, dispatch)
