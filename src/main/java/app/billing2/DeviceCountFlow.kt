package app.billing2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A view model's flow of database rows mapped to what its screen shows: each value goes to
 * [ForecastMapper]'s mode for [mode] (0 the current child, 1 the children, 4 and 5 the daily and
 * weekly tips, 7 and 8 activity rows, 11 and 12 the immunizations by month and all,
 * 9 the last activity, 14 the moods by day, 15 the mood records, 16 the last mood, 17 the last
 * pumping session, 18 the pumping rows, 19 the last sleep, 20 the sleep rows).
 */
class DeviceCountFlow<T>(private val source: Flow<*>, private val mode: Int) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        val mapperMode = when (mode) {
            0 -> 0
            1 -> 3
            4, 5, 11, 12 -> mode
            7, 8 -> 14
            9 -> 15
            14 -> 20
            15 -> 21
            16 -> 22
            17 -> 24
            18 -> 25
            19 -> 26
            20 -> 27
            else -> throw IllegalArgumentException("DeviceCountFlow mode $mode")
        }
        source.collect(ForecastMapper(collector as FlowCollector<Any?>, this, mapperMode))
    }
}
