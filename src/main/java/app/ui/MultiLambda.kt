/*
 * One callable class runs one of four callbacks, chosen by kind: 15 selects a period by index, 17
 * adds lazy list rows, 18 saves a milestone record, and 21 saves the current device and hides the
 * keyboard. What first, second and p1 must hold depends on kind, so a mismatched pairing throws
 * ClassCastException when invoked. Any other kind does nothing.
 */
package app.ui

import androidx.compose.runtime.MutableState as q0_2
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.billing2.Feature
import app.backup.AppMembersViewModel as ChildFormViewModel
import app.backup.saveCurrentDevice
import app.lists.ContentTypeLambda
import app.baby.ui2.MilestoneRecordSaver
import app.baby.ui2.MilestoneUiState as MilestoneEntry
import app.baby.ui2.MilestoneReviewViewModel as MilestonesViewModel
import app.baby.ui.RecordViewModel as ListCallbacks
import app.diary.edit.SummaryItem
import app.screens.SummaryItemContent as RowItemContent
import app.filter.SummaryUIState as SelectionState
import app.filter.SummaryViewModel as SelectionViewModel
import kotlinx.coroutines.launch

/**
 * Function object shared by several callbacks; [kind] selects the behaviour,
 * [first] and [second] carry the captured values.
 */
class MultiLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            15 -> {
                val selectedFiDecimalSeparator = first as SelectionViewModel
                // The periods are read again on each call from the state captured at construction.
                val fiDecimalSeparators = (second as SelectionState).view.periods()
                // p1 is an index into view.periods(). Any Number is accepted and truncated to
                // Int.
                selectedFiDecimalSeparator.selectPeriod(fiDecimalSeparators[(p1 as Number).toInt()])
                Unit
            }
            17 -> (p1 as LazyListScope).run {
                // The list is read from the state holder each time this block runs, so the rows
                // follow its latest value.
                val main = (first as q0_2<*>).let { it.value as List<SummaryItem> }
                // There are no keys, so rows are identified by position; each row gets the same
                // list and callbacks plus its own index.
                items(main.size, null, ContentTypeLambda(4, main)) { RowItemContent(main, second as ListCallbacks, 0)(this, it, currentComposer, 0) }
            }
            18 -> {
                // Without ADD_RECORD access only the paywall dialog shows and no save is launched.
                if (!(first as MilestonesViewModel).canAccess(Feature.ADD_RECORD)) (first as MilestonesViewModel).showDialog()
                else (first as MilestonesViewModel).run {
                    // The save runs on the IO dispatcher inside viewModelScope, so it is cancelled
                    // when the view model is cleared.
                    viewModelScope.launch(
                        context = kotlinx.coroutines.Dispatchers.IO,
                        block = { MilestoneRecordSaver(this@run, (second as MilestoneEntry).milestone).save() }
                    )
                }
                Unit
            }
            21 -> {
                val etPohrKey = first as ChildFormViewModel
                // When currentDevice is null nothing is saved, but the keyboard is still hidden.
                etPohrKey.currentDevice?.also { key ->
                    etPohrKey.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { saveCurrentDevice(key, etPohrKey) }
                }
                (second as SoftwareKeyboardController?)?.hide()
                Unit
            }
        }
    }
}
