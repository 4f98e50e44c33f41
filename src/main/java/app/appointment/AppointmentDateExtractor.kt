package app.appointment

import app.baby.records.AppointmentRecordWithDevice
import java.time.LocalDateTime

object AppointmentDateExtractor : (AppointmentRecordWithDevice) -> LocalDateTime? {
    override fun invoke(item: AppointmentRecordWithDevice): LocalDateTime? {
        // Truncates to midnight of the first of the record's month, so each month is one section;
        // a record without a date yields null and is skipped by mapNotNull.
        return item.record.date?.toLocalDate()?.withDayOfMonth(1)?.atStartOfDay()
    }
}
