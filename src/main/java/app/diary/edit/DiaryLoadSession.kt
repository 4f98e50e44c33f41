package app.diary.edit

import app.database.BabyDao
import app.diary.DiaryEntry
import app.diary.DiaryEntryDao
import app.diary.entry.DiaryEntryEditViewModel
import kotlinx.coroutines.flow.collectLatest

class DiaryViewModelLoadSession(
    private val owner: DiaryEntryEditViewModel,
    private val entryID: String?,
    private val isNewEntry: Boolean
) {
    suspend fun load() {
        // A null id starts a new entry with an empty guid. Otherwise the entry must exist, or !!
        // throws.
        val entry = when (entryID) {
            null -> DiaryEntry(guid = "")
            else -> (owner.dataAccess as DiaryEntryDao).getEntryByGuid(entryID)!!
        }

        owner.entry = entry

        val currentChildFlow = (owner.reminderDao as BabyDao)
            .observeCurrentChildSnapshot()

        // A new current child cancels the previous loader's collection.
        currentChildFlow.collectLatest { child ->
            DiaryEntriesLoader(owner, isNewEntry).load(child)
        }

        // Reached only after the child flow completes.
        owner.child?.let { child ->
            DiaryEntryEditViewModel.applyChild(owner, child, isNewEntry)
        }
    }
}
