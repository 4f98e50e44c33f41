package app.immunization

import app.baby.records.NamedEntry
import java.time.LocalDateTime

/**
 * The defaults describe a new entry with nothing selected. isNew picks create or edit in
 * syncImmunizations.
 */
internal data class ImmunizationRecordEditUIState(
  val isEditingDuration: Boolean = false,
  val isSelectingImmunizations: Boolean = false,
  val dateTime: LocalDateTime? = null,
  val notes: String = "",
  val isNew: Boolean = true,
  val types: List<NamedEntry> = emptyList()
)
