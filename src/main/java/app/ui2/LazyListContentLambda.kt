/*
 * Fills a lazy list with every symptom from NamedItem.symptoms, sorted with SortComparator(6).
 * Each row is drawn by LazyItemContent, which receives the editor callbacks and the given items.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import app.alarm.ui.IndexedListAccessor
import app.baby.records.NamedItem
import app.baby.viewmodel.SortComparator
import app.ui.lazylist.LazyItemContent

class LazyListContentLambda(
    private val screenState: EditorCallbacks,
    private val items: List<Any>,
    ) : (LazyListScope) -> Unit {
	override fun invoke(scope: LazyListScope) {
        // The symptoms are sorted again each time this lambda runs.
        val sortedSymptoms: List<NamedItem> = NamedItem.symptoms
            .sortedWith(SortComparator(6))

        // A null key makes rows keyed by position only.
        scope.items(sortedSymptoms.size, null, IndexedListAccessor(15, sortedSymptoms), LazyItemContent(sortedSymptoms, screenState, items, 4))
    }
}
