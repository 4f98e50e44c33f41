package app.immunization

import app.baby.records.NamedEntry
import java.time.LocalDateTime

/**
 * The defaults describe a new entry with nothing selected. isNew picks create or edit in
 * syncImmunizations.
 */
data class ImmunizationRecordEditUiState(
  val isEditingDuration: Boolean = false,
  val isSelectingImmunizations: Boolean = false,
  val dateTime: LocalDateTime? = null,
  val notes: String = "",
  val isNew: Boolean = true,
  val types: List<NamedEntry> = emptyList()
) {
  /**
   * The form ImmunizationLoader builds a loaded record's state with: the fields it reads, the others
   * at their defaults. The last argument is the loader's mask of those defaults.
   */
  constructor(
    dateTime: LocalDateTime?,
    notes: String,
    isNew: Boolean,
    types: List<NamedEntry>,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
  ) : this(dateTime = dateTime, notes = notes, isNew = isNew, types = types)
}

/** The name the immunization editor's other files use. */
typealias ImmunizationRecordEditUIState = ImmunizationRecordEditUiState
