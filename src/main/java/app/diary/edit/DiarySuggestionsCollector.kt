/*
 * Rebuilds the diary editor's suggestion list each time a list of diary entries is emitted, and
 * writes it into the target's ui state. Each entry of DiaryState.instances becomes a SummaryItem
 * whose title is worded with the child's first name and gender. A suggestion is read-only when it
 * is the editor's current suggestion or when any emitted entry's sourceId equals its id. Nothing
 * is written while the target has no child.
 */
package app.diary.edit

import app.baby.ui.RecordViewModel
import app.database.Gender
import app.diary.DiaryEntry
import app.diary.DiaryState
import app.util.AppUtils.applyBabyName as personalize
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The diary editor's suggestions (raw diary_hints) from the current child's entries: kind 0 of
 * DiaryViewModelEmailComposer, moved out of that merged collector.
 */
class DiarySuggestionsCollector(val target: RecordViewModel) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
                val e = value as List<DiaryEntry>
                val vm = target
                val state = vm.uiState as MutableStateFlow<DiaryEntryEditState>

                val child = vm.child ?: return
                val existingEntries = e.mapNotNull(DiaryEntry::sourceId)

                val suggestions = DiaryState.instances.map { diaryState ->
                    val uiState = state.value
                    // For example, an emitted entry with sourceId 3 makes the suggestion with id 3
                    // read-only, even when the editor picked a different one.
                    val alreadyExists = uiState.suggestion == diaryState || diaryState.id in existingEntries

                    SummaryItem(
                        diaryState,
                        personalize(diaryState.entry, child.firstName, Gender.fromValue(child.gender)),
                        alreadyExists
                    )
                }

                state.update { it.copy(suggestions = suggestions) }
    }
}
