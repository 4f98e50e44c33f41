/*
 * Holds one immunization record for display, where typeNames joins the entries' names with ", ",
 * so two types A and B read "A, B".
 */
package app.immunization

import app.baby.records.NamedEntry
import java.time.LocalDate
import java.time.LocalDateTime

data class ImmunizationRecordUIState(
  val guid: String,
  val sectionDate: LocalDate,
  val date: LocalDateTime,
  val deviceName: String,
  val notes: String?,
  val types: List<NamedEntry>
) {
  val typeNames: String
    get() = types.joinToString(", ") { it.name }
}

typealias ImmunizationRecordUiState = ImmunizationRecordUIState
