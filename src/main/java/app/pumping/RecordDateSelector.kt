/*
 * A function object that maps a pumping record with its device to the record's calendar day, or to
 * null.
 */
package app.pumping

import app.baby.feeding.PumpingRecordWithDevice
import java.time.LocalDate

object RecordDateSelector : (PumpingRecordWithDevice) -> LocalDate? {
    override fun invoke(withDevice: PumpingRecordWithDevice): LocalDate? = withDevice.record.date?.toLocalDate()
}
