package app.billing2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A view model's flow of database rows mapped to what its screen shows: each value goes to
 * [ForecastMapper]'s mode for [mode] (0 the current child, 1 the children, 3 the questions, 4 the
 * next appointment, 7 the activities by month, 8 activity rows, 9 the last activity, 10 the last
 * diaper, 11 a day's diaper counts, 12 the last feeding, 13 feeding rows with the next, 14 the moods
 * by day, 15 the mood records, 16 the last mood, 17 the last pumping session, 18 the pumping rows,
 * 19 the last sleep, 20 the sleep rows; 21 and 22 the daily and weekly tips, 23 and 24 the
 * immunizations by month and all).
 */
class DeviceCountFlow<T>(private val source: Flow<*>, private val mode: Int) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        val mapperMode = when (mode) {
            0 -> 0
            1 -> 3
            3 -> 7
            4 -> 8
            in 7..16 -> mode + 6
            in 17..20 -> mode + 7
            21, 22 -> mode - 17
            23, 24 -> mode - 12
            else -> throw IllegalArgumentException("DeviceCountFlow mode $mode")
        }
        source.collect(ForecastMapper(collector as FlowCollector<Any?>, this, mapperMode))
    }
}
