/*
 * Registers one lazy list item for each entry in rows, handing rows, onItemClick and header to
 * LazyItemContent as the shared item content.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import app.baby.records.IdNamePair
import app.ui.lazylist.LazyItemContent
import app.alarm.ui.IndexedListAccessor
import app.compose.ActionSlot
import kotlin.jvm.internal.Lambda

internal class LazyListBuilder(
    val rows: List<Any?>,
    val onItemClick: FormEventHandler,
    val header: IdNamePair?
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // An empty rows list registers no items, and the null key makes the list identify items by
        // their position.
        val size = this.rows.size
        // One item per row; -632812321 is the group key of the item content lambda
        scope.items(size, null, IndexedListAccessor(1, rows), ActionSlot(
            -632812321,
            LazyItemContent(this.rows, this.onItemClick, this.header, 3),
            true))
    }
}
