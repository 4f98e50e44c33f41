/*
 * Two stateless function objects: one takes an activity's record date as a LocalDate, or null when
 * the record or its date is missing; the other moves a date to the first day of its month.
 */
package app.baby.activity

import app.baby.feeding.ActivityRecordWithDevice
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

// Pre-computed function objects mapping records and dates
internal object ActivityDateMapper : Function1<ActivityRecordWithDevice, LocalDate?> {
    override fun invoke(activity: ActivityRecordWithDevice): LocalDate? {
        return activity.record?.date?.toLocalDate()
    }
}

internal object FIRST_DAY_OF_MONTH : Function1<LocalDate, LocalDate> {
    override fun invoke(date: LocalDate): LocalDate {
        return date.with(TemporalAdjusters.firstDayOfMonth())
    }
}
