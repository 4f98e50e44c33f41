package app.ui

import app.baby.feeding.FeedingRecord
import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.R
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.sleep.currentRecord
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.TimerPhase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDateTime

/**
 * A timer screen's running record: [source] emits the in-progress rows (at most one, newest
 * first); each emission stores the first as the view model's current record and emits its timer
 * state. Mode 1 is the feeding timer ([FeedingViewModel.currentRecord] from its running record, a
 * [FeedingTimerRecordState]), mode 6 is the pumping timer ([PumpingViewModel.pendingRecord], a
 * [PumpingTimerRecordState]), 7 the sleep timer ([SleepViewModel.currentRecord], a
 * [SleepTimerRecordState]); no row gives the empty state. These are FlowCollectorWrapper's cases 2, 7
 * and 8.
 */
class RecordFlow<T>(private val mode: Int, private val source: Flow<*>, private val owner: Any) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect { value ->
            val state: Any = when (mode) {
                1 -> {
                    val record = value as FeedingRecord?
                    (owner as FeedingViewModel).currentRecord = record
                    if (record != null) {
                        val leftPhase = if (record.leftStartDate != null) {
                            // A null paused flag counts as running, because only an explicit true
                            // means paused.
                            if (record.leftPaused == true) TimerPhase.PAUSED else TimerPhase.IN_PROGRESS
                        } else {
                            TimerPhase.NONE
                        }
                        val rightPhase = if (record.rightStartDate != null) {
                            if (record.rightPaused == true) TimerPhase.PAUSED else TimerPhase.IN_PROGRESS
                        } else {
                            TimerPhase.NONE
                        }
                        val timerPhase = if (record.inProgress == true) {
                            if (record.bottlePaused == true) TimerPhase.PAUSED else TimerPhase.IN_PROGRESS
                        } else {
                            TimerPhase.NONE
                        }
                        FeedingTimerRecordState(
                            app.collection.getFeedingType(record),
                            true,
                            record.date,
                            record.notes,
                            record.leftStartDate,
                            record.leftDuration,
                            leftPhase,
                            record.rightStartDate,
                            record.rightDuration,
                            rightPhase,
                            record.bottleStartDate,
                            record.bottleDuration,
                            record.bottlePaused == true,
                            timerPhase
                        )
                    } else {
                        FeedingTimerRecordState()
                    }
                }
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
