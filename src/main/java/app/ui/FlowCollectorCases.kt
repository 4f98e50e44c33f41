/*
 * A flow collector whose emit behaviour is picked by the integer state, with first and second
 * holding that case's inputs. State 1 maps a list of temperature records to UI states and writes
 * the first into a HealthTrackerViewModel's uiState, using the last trend read from the
 * BabyDatabase in second to shift the time and count seconds from the profile's start date. State
 * 9 hands each Event, with the EventSource in second, to the EventListener in first. Any other
 * state ignores what it receives.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import agenda.HealthTrackerViewModel
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction.Cancel
import androidx.compose.foundation.interaction.PressInteraction.Press
import androidx.compose.foundation.interaction.PressInteraction.Release
import androidx.compose.foundation.interaction.b_2
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import app.baby.feeding.FeedingRecord
import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.baby.feeding.toFeedingType
import app.baby.records.TemperatureRecordWithDevice
import app.diary.TrendsRepository
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import com.obreno.apps.baby.model.BabyDatabase
import content.ContentNode
import events.Event
import events.EventListener
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.TimerPhase
import indication.HoverImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import mapping.toTemperatureRecordUIState
import ripple.IndicationNode
import ripple.PressOwner
import ripple.createRippleContainer
import sources.EventSource
import java.time.Duration
import java.time.LocalDateTime
import kotlin.jvm.internal.Ref

/*
 * FlowCollectorWrapper's cases that nothing in the first commit constructs: a temperature's state
 * shifted by the latest trend's profile (1) and an event handed to its listener (9). Moved as they
 * stand; this file is not built (README, "Files left out of the build").
 */
internal class FlowCollectorCases(val state: Int, val first: Any?, val second: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (this.state) {
            1 -> {
                // Only the first mapped record is used below, so an empty list is what selects the
                // clearing branch.
                val tempDataList = (value as List<TemperatureRecordWithDevice>).map { toTemperatureRecordUIState(it) }
                val viewModel = this.first as HealthTrackerViewModel
                if (tempDataList.isEmpty()) {
                    viewModel.uiState.update {
                        it.copy(temperature = null, recordedAt = null, secondsSinceStart = null, referenceValue = null)
                    }
                } else {
                    val tempData = tempDataList.first()
                    val database = second as BabyDatabase
                    // The latest trend is the last element of getTrends; with no trends, profile,
                    // dayOffset and startDate are all null, so the state gets the raw time, no
                    // seconds and no reference value.
                    val latest = TrendsRepository(database).getTrends().lastOrNull()
                    val profile = latest?.summarySoFar?.profile
                    val dayOffset = latest?.summarySoFar?.profile?.dayOffset
                    // dayOffset moves only the time used for the seconds count; the recordedAt
                    // written below stays the record's own time.
                    val dateTime: LocalDateTime = if (dayOffset == null) {
                        tempData.recordedAt
                    } else {
                        tempData.recordedAt.plusDays(dayOffset.toLong())
                    }
                    val startDate = profile?.startDate
                    val d: Double? = if (startDate != null) {
                        // Seconds run from midnight of the start date to the shifted time, divided
                        // as Long first, so fractions are dropped before the Double conversion.
                        // Example: one day and two hours after that midnight gives 93,600,000 ms
                        // and 93600.0; an earlier time gives a negative value.
                        val duration = Duration.between(startDate.atStartOfDay(), dateTime)
                        (duration.toMillis() / 1000).toDouble()
                    } else {
                        null
                    }
                    viewModel.uiState.update {
                        it.copy(
                            temperature = tempData.temperature,
                            recordedAt = tempData.recordedAt,
                            secondsSinceStart = d,
                            referenceValue = profile?.referenceValue
                        )
                    }
                }
            }
            9 -> {
                // Casts are unchecked: a value that is not an Event, or a second that is not an
                // EventSource, fails with ClassCastException here.
                val event = value as Event
                val source = this.second as EventSource
                (this.first as EventListener).onEvent(source, event)
            }
        }
    }
}
