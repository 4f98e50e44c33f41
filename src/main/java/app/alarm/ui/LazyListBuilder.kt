/*
 * Fills a LazyColumn for the child list. On each run it reads the current list from itemsState,
 * emits one lazy item per child using ItemsLambda of kind 0, and then adds a single trailing item
 * drawn by DayItemContent. The navigation controller, view model and coroutine scope are handed
 * through to the row content unchanged.
 */
package app.alarm.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavController
import app.baby.ui.ChildListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

internal class LazyListBuilder(
    private val itemsState: State<*>,
    private val navController: NavController,
    private val viewModel: ChildListViewModel,
    private val coroutineScope: CoroutineScope,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(`$this$LazyColumn`: LazyListScope) {
        // Reading the state's value inside the builder makes the list follow the latest value each
        // time the content is rebuilt.
        val items = itemsState.value as List<Any?>
        // Row content is wrapped as a composable lambda instance with a fixed key, and
        // IndexedListAccessor over the same list supplies each row's content type.
        `$this$LazyColumn`.items(
            count = items.size,
            key = null,
            contentType = IndexedListAccessor(0, items),
            itemContent = composableLambdaInstance(
                -632812321,
                true,
                ItemsLambda(
                    items,
                    navController,
                    viewModel,
                    coroutineScope,
                    0,
                ),
            ),
        )
        // The trailing item comes after every child row, and the cast requires navController to be
        // a NavHostController or it throws.
        `$this$LazyColumn`.item(
            key = null,
            contentType = null,
            // DayItemContent already gives the composable lambda.
            content = DayItemContent(
                viewModel,
                navController as androidx.navigation.NavHostController,
            ),
        )
    }
}
