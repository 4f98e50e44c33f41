/*
 * Declares list rows by reading the current list from itemsState once and registering one item per
 * element, with LazyItemContent3 drawing each row. The same list object goes to both the content
 * type and the row builder, so the count and the indexed lookups stay in step.
 */
package app.appointment2

import C.q0_2

import androidx.navigation.NavHostController as J_2

import home.HomeViewModel

import lazylist.ItemContentType

import androidx.compose.foundation.lazy.LazyListScope

import kotlin.jvm.internal.Lambda

class LazyListBuilder(
    val itemsState: q0_2,
    val selectedState: q0_2,
    val viewModel: HomeViewModel,
    val navController: J_2,
    val branch: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(scopeArg: Any?): Any? = when (branch) {
        0 -> {
            val scope = scopeArg as LazyListScope
            val list = itemsState.value as List<*>
            val size = list.size

            // With key null, items are keyed by position, and an empty list registers no rows; the
            // else branch differs only in the ItemContentType tag and the row branch.
            scope.items(
                count = size,
                key = null,
                contentType = ItemContentType(6, list),
                itemContent = K.d_2(
                    -632812321,
                    LazyItemContent3(
                        list, selectedState, viewModel, navController, 0
                    ),
                    true
                )
            )

            Unit
        }

        else -> {
            val scope = scopeArg as LazyListScope
            val list = itemsState.value as List<*>
            val size = list.size

            scope.items(
                count = size,
                key = null,
                contentType = ItemContentType(7, list),
                itemContent = K.d_2(
                    -632812321,
                    LazyItemContent3(
                        list, selectedState, viewModel, navController, 1
                    ),
                    true
                )
            )

            Unit
        }
    }
}
