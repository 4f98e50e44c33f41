/*
 * Turns the first record of an emitted list into a timer screen state for feeding, pumping or
 * sleep, with the branch picked by state. Each branch stores that record on the view model held in
 * second, or null for an empty list. It then builds the state and passes it to the collector held
 * in first. The view model is set before the downstream emit, so code reacting to the new state
 * already sees the matching record.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.R
import app.baby.feeding.FeedingRecord
import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.collection.getFeedingType as toFeedingType
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.sleep.currentRecord
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.TimerPhase
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDateTime

/**
 * A single collector whose meaning depends on state: first and second hold different objects in
 * each branch and are cast on every emit, so a mismatch between state and arguments fails with
 * ClassCastException on the first value. These are the running records of the timers (RecordFlow);
 * the library cases merged into it stand in LibraryFlowCollectorCases.kt.
 */
class FlowCollectorWrapper(val state: Int, val first: Any?, val second: Any?) : FlowCollector<Any?> {
    /**
     * A state other than 2, 7 or 8 matches no branch, so the value is dropped and nothing reaches
     * first.
     */
    override suspend fun emit(value: Any?) {
        when (this.state) {
            2 -> {
                // Only the first element counts; firstOrNull turns an empty list into null, which
                // selects the default state below.
                val record = (value as List<FeedingRecord>).firstOrNull()
                (this.second as FeedingViewModel).currentRecord = record
                val recordState = if (record != null) {
                    // A side with no start date is NONE whatever its paused flag. With a start
                    // date, leftPaused true gives PAUSED, while false or null gives IN_PROGRESS.
                    val leftPhase = if (record.leftStartDate != null) {
                        if (record.leftPaused == true) TimerPhase.PAUSED else TimerPhase.IN_PROGRESS
                    } else {
                        TimerPhase.NONE
                    }
                    val rightPhase = if (record.rightStartDate != null) {
                        if (record.rightPaused == true) TimerPhase.PAUSED else TimerPhase.IN_PROGRESS
                    } else {
                        TimerPhase.NONE
                    }
                    // The bottle phase keys on inProgress rather than bottleStartDate, so a record
                    // with a bottle start date but inProgress null or false reports NONE.
                    val timerPhase = if (record.inProgress == true) {
                        if (record.bottlePaused == true) TimerPhase.PAUSED else TimerPhase.IN_PROGRESS
                    } else {
                        TimerPhase.NONE
                    }
                    FeedingTimerRecordState(
                        toFeedingType(record),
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
                    // Reached on an empty list; the view model's currentRecord was already set to
                    // null above.
                    FeedingTimerRecordState()
                }
                (this.first as FlowCollector<Any?>).emit(recordState)
            }
            7 -> {
                val record = (value as List<PumpingRecord>).firstOrNull()
                (this.second as PumpingViewModel).pendingRecord = record
                val recordState = if (record != null) {
                    // Null fields fall back: date to the time of this emit, paused to false,
                    // duration to 0.0. lastRestartDate and notes pass through and may be null.
                    PumpingTimerRecordState(
                        record.date ?: LocalDateTime.now(),
                        record.lastRestartDate,
                        record.paused ?: false,
                        record.duration ?: 0.0,
                        record.notes
                    )
                } else {
                    PumpingTimerRecordState()
                }
                (this.first as FlowCollector<Any?>).emit(recordState)
            }
            8 -> {
                val record = (value as List<SleepRecord>).firstOrNull()
                (this.second as SleepViewModel).currentRecord = record
                val recordState = if (record != null) {
                    // As above, a missing time becomes the time of emission. The card's button
                    // stops a running sleep, else starts one.
                    SleepTimerRecordState(record = record, timerDate = record.date ?: LocalDateTime.now(), toggleButtonText = R.string.stop, notes = record.notes)
                } else {
                    // Only the button text is given; record, timer date and notes keep the
                    // defaults of SleepTimerRecordState, and the view model's record is null.
                    SleepTimerRecordState(toggleButtonText = R.string.btn_start)
                }
                (this.first as FlowCollector<Any?>).emit(recordState)
            }
        }
    }
}
