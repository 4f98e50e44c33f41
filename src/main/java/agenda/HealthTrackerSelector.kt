package agenda

import kotlin.jvm.internal.Lambda
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters

/**
 * Selectors over health records: the first day of a record's month, its type, its date,
 * and the first day of the month of a plain date.
 */
class HealthTrackerSelector(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    /**
     * Kinds 0 to 2 cast the input to HealthRecord and kind 3 casts it to LocalDateTime, so passing
     * the wrong type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        // The time of day is dropped and the day is moved to the first of the month, so an event
        // at 14:30 on the 17th gives the 1st of that month.
        0 -> (value as HealthRecord).dateTime.toLocalDate().with(TemporalAdjusters.firstDayOfMonth())
        1 -> (value as HealthRecord).type
        2 -> (value as HealthRecord).dateTime
        else -> (value as LocalDateTime).toLocalDate().with(TemporalAdjusters.firstDayOfMonth())
    }

    companion object {
        @JvmField
        val EVENT_MONTH = HealthTrackerSelector(1, 0)

        @JvmField
        val EVENT_TYPE = HealthTrackerSelector(1, 1)

        @JvmField
        val EVENT_DATE = HealthTrackerSelector(1, 2)

        @JvmField
        val DATE_MONTH = HealthTrackerSelector(1, 3)
    }
}
