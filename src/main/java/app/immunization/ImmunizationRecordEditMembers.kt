package app.immunization

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.records.ImmunizationRecord
import app.baby.records.NamedEntry
import app.baby.ui2.BabyRecordViewModel
import app.sync.SyncManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

/*
 * The immunization editor's members of BabyRecordViewModel (mode 2), typed as its jobs use them: the
 * view model keeps them untyped for its three modes.
 */

/** The form state; ImmunizationLoader sets it, the screen's actions update it. */
@Suppress("UNCHECKED_CAST")
val BabyRecordViewModel.stateFlow: MutableStateFlow<ImmunizationRecordEditUiState>
    get() = _stateFlow as MutableStateFlow<ImmunizationRecordEditUiState>

/** The vaccines of the loaded records (none for a new entry). */
val BabyRecordViewModel.currentTypes: Set<NamedEntry> get() = holder.filterIsInstance<NamedEntry>().toSet()

/** The loaded entry's records, one per vaccine. */
@Suppress("UNCHECKED_CAST")
fun BabyRecordViewModel.immunizationRecords(): List<ImmunizationRecord> = currentRecords() as List<ImmunizationRecord>

/** A new date keeps the time of day. */
fun BabyRecordViewModel.setImmunizationDate(date: LocalDate) =
    stateFlow.update { it.copy(dateTime = date.atTime((it.dateTime ?: LocalDateTime.now()).toLocalTime())) }

fun BabyRecordViewModel.setImmunizationDateTime(dateTime: LocalDateTime) = stateFlow.update { it.copy(dateTime = dateTime) }

fun BabyRecordViewModel.setImmunizationNotes(notes: String) = stateFlow.update { it.copy(notes = notes) }

/** Picking a selected vaccine deselects it; any other is added. */
fun BabyRecordViewModel.toggleImmunizationType(type: NamedEntry) =
    stateFlow.update { it.copy(types = if (type in it.types) it.types - type else it.types + type) }

/** The top bar's save: stores the entry (one record per vaccine) and syncs; nothing without a vaccine. */
fun BabyRecordViewModel.saveImmunizations() {
    if (stateFlow.value.types.isEmpty()) return
    viewModelScope.launch(Dispatchers.IO) { syncImmunizations() }
}
