/*
 * Loads the entry to edit into a RecordViewModel, then follows the current child and runs a
 * DiaryEntriesLoader for each child snapshot. invoke lets it run as a coroutine block.
 */
package app.diary.edit

import app.database.BabyDao
import app.diary.DiaryEntry
import app.diary.DiaryEntryDao
import app.baby.ui.RecordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class DiaryLoadSession(
    private val owner: RecordViewModel,
    private val entryID: String?,
    private val isNewEntry: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        // A null id starts a new entry. Otherwise the entry must exist, or !! throws.
        val entry = when (entryID) {
            null -> DiaryEntry()
            else -> (owner.dataAccess as DiaryEntryDao).getEntryByGuid(entryID)!!
        }

        owner.entry = entry

        val currentChildFlow = (owner.reminderDao as BabyDao)
            .observeCurrentChildSnapshot()

        // collectLatest cancels a loader that is still running when a newer child arrives.
        currentChildFlow.collectLatest { child ->
            DiaryEntriesLoader(owner, isNewEntry).load(child)
        }

        // Runs only once the child flow has completed.
        owner.child?.let { child ->
            RecordViewModel.updateDateState(owner, child, isNewEntry)
        }
    }
}
