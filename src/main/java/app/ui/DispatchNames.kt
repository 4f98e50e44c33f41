package app.ui

import androidx.navigation.NavController
import app.baby.ui.RecordViewModel
import app.diary.edit.DiaryEntryEditState
import kotlinx.coroutines.flow.MutableStateFlow

/** The diary editor's state (RecordViewModel's diary mode) as ActionDispatchLambda reads it. */
@Suppress("UNCHECKED_CAST")
internal val RecordViewModel.state: MutableStateFlow<DiaryEntryEditState>
    get() = uiState as MutableStateFlow<DiaryEntryEditState>

/** MutableStateFlow.compareAndSet under its shrunk name. */
internal fun <T> MutableStateFlow<T>.j(expect: T, update: T): Boolean = compareAndSet(expect, update)

/** NavController.popBackStack under its shrunk name. */
internal fun NavController.o(): Boolean = popBackStack()
