/*
 * Suspends while the lazy list jumps straight to its first item, without animated scrolling.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.baby.ui2.ItemState

suspend fun scrollToTopCoroutine(
    listState: LazyListState,
    itemsState: MutableState<ItemState>
) {
    val scrollState = itemsState.value
    listState.scrollToItem(0)
}
