package app.baby.ui

import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordWithDevice
import app.baby.records.MedicationRecordWithDevice
import app.database.ReminderAlert
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDateTime

// The collectors of RecordViewModel's reminder mode: the stored reminder of the category, and the
// time of its newest record, from which a new reminder's interval is counted.

/** Keeps the category's stored reminder in [RecordViewModel.record] and shows its interval and time (none when null). */
class ReminderAlertCollector(private val type: Category, private val viewModel: RecordViewModel) :
    suspend (ReminderAlert?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: ReminderAlert?) {
        viewModel.record = value
        val state = viewModel.uiState as MutableStateFlow<ReminderAlertUIState>
        state.value = state.value.copy(type = type, selectedInterval = value?.interval, date = value?.date)
    }
}

/** Shows the time of the newest record of the list a category's query emits (newest first). */
open class LastRecordCollector(private val type: Category, private val viewModel: RecordViewModel) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        RecordViewModel.updateReminderTime(viewModel, type, lastRecordTime((value as? List<*>)?.firstOrNull()))
    }

    /** A sleep counts from its end, the other records from their start. */
    private fun lastRecordTime(record: Any?): LocalDateTime? = when (record) {
        is FeedingRecordWithDevice -> record.record.date
        is FeedingRecord -> record.date
        is SleepRecordWithDevice -> record.record.startTime ?: record.record.date
        is SleepRecord -> record.startTime ?: record.date
        is PumpingRecordWithDevice -> record.record.date
        is PumpingRecord -> record.date
        is MedicationRecordWithDevice -> record.record.date
        else -> null
    }
}

class FeedingRecordsCollector(type: Category, viewModel: RecordViewModel) : LastRecordCollector(type, viewModel)

class SleepRecordsCollector(type: Category, viewModel: RecordViewModel) : LastRecordCollector(type, viewModel)

class PumpingRecordsCollector(type: Category, viewModel: RecordViewModel) : LastRecordCollector(type, viewModel)

class CurrentRecordsCollector(type: Category, viewModel: RecordViewModel) : LastRecordCollector(type, viewModel)
