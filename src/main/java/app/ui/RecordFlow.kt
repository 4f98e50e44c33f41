package app.ui

import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.R
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.sleep.currentRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDateTime

/**
 * A timer screen's running record: [source] emits the in-progress rows (at most one, newest
 * first); each emission stores the first as the view model's current record and emits its timer
 * state. Mode 6 is the pumping timer ([PumpingViewModel.pendingRecord], a
 * [PumpingTimerRecordState]), 7 the sleep timer ([SleepViewModel.currentRecord], a
 * [SleepTimerRecordState]); no row gives the empty state. These are FlowCollectorWrapper's cases 7
 * and 8.
 */
class RecordFlow<T>(private val mode: Int, private val source: Flow<*>, private val owner: Any) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect { value ->
            val state: Any = when (mode) {
                6 -> {
                    val record = (value as List<PumpingRecord>?)?.firstOrNull()
                    (owner as PumpingViewModel).pendingRecord = record
                    if (record != null) {
                        PumpingTimerRecordState(
                            record.date ?: LocalDateTime.now(),
                            record.lastRestartDate,
                            record.paused ?: false,
                            record.duration ?: 0.0,
                            record.notes,
                        )
                    } else {
                        PumpingTimerRecordState()
                    }
                }
                7 -> {
                    val record = (value as List<SleepRecord>?)?.firstOrNull()
                    (owner as SleepViewModel).currentRecord = record
                    if (record != null) {
                        // The card's button label follows the state: stop a running sleep, else start one.
                        SleepTimerRecordState(record = record, timerDate = record.date ?: LocalDateTime.now(), toggleButtonText = R.string.stop, notes = record.notes)
                    } else {
                        SleepTimerRecordState(toggleButtonText = R.string.btn_start)
                    }
                }
                else -> throw IllegalArgumentException("RecordFlow mode $mode")
            }
            collector.emit(state as T)
        }
    }
}
