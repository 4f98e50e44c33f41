package app.billing2

import app.baby.activity.ActivityRecordUIState
import app.baby.feeding.ActivityRecordWithDevice
import app.baby.feeding.MoodRecord
import app.baby.ui.ChildUiState
import app.collection.buildChildSummary
import app.database.Child
import app.intent.MoodSectionUiState
import kotlinx.coroutines.flow.Flow
import app.support.toDisplayEntity
import kotlinx.coroutines.flow.FlowCollector
import java.time.format.DateTimeFormatter

/**
 * A view model's flow of database rows mapped to what its screen shows; [mode] picks the mapping:
 * 0 the current child (none gives an empty child), 1 the list of children, 7 and 8 activity rows,
 * 9 the last activity (none gives an empty row), 14 mood records by day (newest first), 15 mood
 * records, 16 today's mood records, 17 to 20 the timer trackers' (trackerRecordState).
 */
class DeviceCountFlow<T>(private val source: Flow<*>, private val mode: Int) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect { value ->
            val mapped: Any = when (mode) {
                in 17..20 -> trackerRecordState(mode, value)
                0 -> (value as Child?)?.let { buildChildSummary(it) } ?: ChildUiState()
                1 -> (value as List<Child?>?).orEmpty().filterNotNull().map { buildChildSummary(it) }
                7, 8 -> (value as List<ActivityRecordWithDevice>).map { it.toDisplayEntity() }
                9 -> (value as List<ActivityRecordWithDevice>).firstOrNull()?.record?.let { record ->
                    val time = record.date ?: java.time.LocalDateTime.now()
                    ActivityRecordUIState(time, DateTimeFormatter.ofPattern("MMM dd 'at' hh:mma").format(time), record.name ?: "", record.duration)
                } ?: ActivityRecordUIState()
                14 -> (value as List<MoodRecord>).groupBy { (it.date ?: java.time.LocalDateTime.now()).toLocalDate() }.map { (day, records) ->
                    MoodSectionUiState(day, DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM).format(day), ArrayList(records))
                }
                15 -> value as List<MoodRecord>
                16 -> (value as List<MoodRecord>).filter { it.date?.toLocalDate() == java.time.LocalDate.now() }
                else -> throw IllegalArgumentException("DeviceCountFlow mode $mode")
            }
            collector.emit(mapped as T)
        }
    }
}
