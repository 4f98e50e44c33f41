/*
 * Four shared function objects, told apart only by identity, map values to dates. One takes a
 * record's date as a LocalDate, one reads a UI state's date, and two move a LocalDate or a
 * LocalDateTime to the first day of its month. Passing the wrong type throws ClassCastException.
 */
package app.immunization

import app.baby.records.ImmunizationRecordWithDevice
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters
import kotlin.jvm.internal.Lambda

internal class DateMapperFunction : Lambda<Any?>(1), Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any? =
    when {
        // A record without a date yields null.
        this === FIRST_DAY_OF_MONTH_DATE_TIME -> (p1 as ImmunizationRecordWithDevice).record.date?.toLocalDate()
        this === FIRST_DAY_OF_MONTH_DATE -> (p1 as LocalDate).with(TemporalAdjusters.firstDayOfMonth())
        this === DATE_TIME_OF_RECORD -> (p1 as ImmunizationRecordUIState).date
        else -> (p1 as LocalDateTime).with(TemporalAdjusters.firstDayOfMonth())
      }

  companion object {
    @JvmField
    val FIRST_DAY_OF_MONTH_DATE_TIME = DateMapperFunction()
    @JvmField
    val FIRST_DAY_OF_MONTH_DATE = DateMapperFunction()
    @JvmField
    val DATE_TIME_OF_RECORD = DateMapperFunction()
    @JvmField
    val FIRST_DAY_OF_MONTH_TIME = DateMapperFunction()
  }
}
