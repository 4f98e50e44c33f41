package app.billing2

import app.baby.feeding.MoodRecord
import app.intent.MoodSectionUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.time.format.DateTimeFormatter

/**
 * A view model's flow of database rows mapped to what its screen shows: each value goes to
 * [ForecastMapper]'s mode for [mode] (0 the current child, 1 the children, 7 and 8 activity rows,
 * 9 the last activity, 19 the last sleep, 20 the sleep rows). The mood modes (14 by day, 15 the
 * records, 16 today's) and the pumping modes (17, 18) read records without their device, which
 * ForecastMapper's mood and pumping modes take, and are mapped here.
 */
class DeviceCountFlow<T>(private val source: Flow<*>, private val mode: Int) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        val mapperMode = when (mode) {
            0 -> 0
            1 -> 3
            7, 8 -> 14
            9 -> 15
            19 -> 26
            20 -> 27
            else -> null
        }
        if (mapperMode != null) {
            source.collect(ForecastMapper(collector as FlowCollector<Any?>, this, mapperMode))
            return
        }
        source.collect { value ->
            val mapped: Any = when (mode) {
                14 -> (value as List<MoodRecord>).groupBy { (it.date ?: java.time.LocalDateTime.now()).toLocalDate() }.map { (day, records) ->
                    MoodSectionUiState(day, DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM).format(day), ArrayList(records))
                }
                15 -> value as List<MoodRecord>
                16 -> (value as List<MoodRecord>).filter { it.date?.toLocalDate() == java.time.LocalDate.now() }
                17, 18 -> trackerRecordState(mode, value)
                else -> throw IllegalArgumentException("DeviceCountFlow mode $mode")
            }
            collector.emit(mapped as T)
        }
    }
}
