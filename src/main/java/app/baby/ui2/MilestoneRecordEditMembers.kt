package app.baby.ui2

import app.baby.records.DevelopmentalRecord
import app.baby.records.DevelopmentalRecordDao
import app.baby.records.Milestone
import app.baby.sync.SyncManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate

/*
 * The milestone form's members of BabyRecordViewModel (mode 0, development_edit_record), typed as
 * its jobs use them: the view model keeps them untyped for its three modes. The loader (Device)
 * keeps the milestone in holder and its stored record in records.
 */

@Suppress("UNCHECKED_CAST")
val BabyRecordViewModel.milestoneStateFlow: MutableStateFlow<BabyRecordUiState>
    get() = _stateFlow as MutableStateFlow<BabyRecordUiState>

/** The form state (date reached, notes, the stored record, the child's age then) as the screen collects it. */
val BabyRecordViewModel.milestoneState: StateFlow<BabyRecordUiState> get() = milestoneStateFlow

val BabyRecordViewModel.developmentalRecordDao: DevelopmentalRecordDao get() = dao as DevelopmentalRecordDao

/** The milestone being recorded; null until loaded, or when the route's id names none. */
val BabyRecordViewModel.milestone: Milestone? get() = holder.firstOrNull() as? Milestone

/** The date reached; the child's age is counted again for it. */
fun BabyRecordViewModel.setMilestoneDate(date: LocalDate) {
    milestoneStateFlow.update { it.copy(dateTime = date.atTime(it.dateTime.toLocalTime())) }
}

fun BabyRecordViewModel.setMilestoneNotes(notes: String) {
    milestoneStateFlow.update { it.copy(notes = notes) }
}

/** Counts the child's age on the date reached (a database read: call it off the main thread). */
fun BabyRecordViewModel.updateMilestoneAge() {
    val child = profileDao.currentChild ?: return
    milestoneStateFlow.update { it.copy(age = child.ageOn(it.dateTime.toLocalDate(), false)) }
}

/**
 * Stores the milestone as reached on the form's date with its notes (the stored record is updated,
 * else a new one is made for the current child and device), or, when [reached] is false, removes
 * the stored record; then syncs. Runs off the main thread.
 */
suspend fun BabyRecordViewModel.saveMilestone(reached: Boolean) {
    if (!reached) return deleteMilestone()
    val milestone = milestone ?: return
    val state = milestoneState.value
    val record = state.record as DevelopmentalRecord? ?: run {
        val child = profileDao.currentChild ?: return
        val device = profileDao.currentDevice ?: return
        DevelopmentalRecord(child.guid, device.guid).also { it.sequence = milestone.id }
    }
    record.date = state.dateTime
    record.notes = state.notes.ifBlank { null }
    record.touch()
    developmentalRecordDao.updateDevelopmentalRecord(record)
    records = listOf(record)
    milestoneStateFlow.update { it.copy(record = record) }
    SyncManager.instance.runSync(getApplication<android.app.Application>().applicationContext)
}

/** Marks the stored record removed (the milestone is no longer reached) and syncs; nothing without one. */
suspend fun BabyRecordViewModel.deleteMilestone() {
    val record = milestoneState.value.record as DevelopmentalRecord? ?: return
    record.isRemoved = true
    record.touch()
    developmentalRecordDao.updateDevelopmentalRecord(record)
    records = emptyList()
    milestoneStateFlow.update { it.copy(record = null) }
    SyncManager.instance.runSync(getApplication<android.app.Application>().applicationContext)
}
