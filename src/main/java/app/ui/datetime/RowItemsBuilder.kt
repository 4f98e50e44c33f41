/*
 * Adds a single lazy-list item that shows GrowthReferenceData's placeholder content.
 */
package app.ui.datetime

import androidx.compose.foundation.lazy.LazyListScope

object RowItemsBuilder : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = GrowthReferenceData.placeholderContent)
    }
}
