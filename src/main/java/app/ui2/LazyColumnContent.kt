/*
 * Fills a lazy list with the diagnosis rows, sorted again each time the content lambda runs. Each
 * row is rendered through LazyItemContent with the current selection and the FilterCallbacks that
 * handle picks.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import app.alarm.ui.IndexedListAccessor
import app.baby.records.IdNameRow
import app.baby.viewmodel.SortComparator
import app.ui.lazylist.LazyItemContent

class LazyColumnContent(
    val onSelect: FilterCallbacks,
    val selected: IdNameRow?
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {

        val list = IdNameRow.diagnoses.sortedWith(
            SortComparator(13)
        )

        // Passing null as the key makes items keyed by their position.
        lazyListScope.items(

            list.size,
            null,
            IndexedListAccessor(12, list)
        ) { index ->
            LazyItemContent(
                list,
                onSelect,
                selected,
                2
            )(this, index, currentComposer, 0)
        }
    }
}
