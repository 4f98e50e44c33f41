/*
 * Immutable sleep-timer screen state: record, timer time, button text and icon resource ids, and
 * notes, all with defaults.
 */
package app.sleep

import app.baby.feeding.SleepRecord
import com.obreno.apps.baby.R
import java.time.LocalDateTime

data class SleepTimerRecordState(
    val record: SleepRecord? = null,
    val timerDate: LocalDateTime? = null,
    val toggleButtonText: Int = R.string.scheduled,
    val icon: Int = R.drawable.baseline_alarm_24,
    val notes: String? = null
)
