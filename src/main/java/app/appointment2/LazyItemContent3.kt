/*
 * Draws one lazy-list row for a given index. It looks up the HomeItem at that position and checks
 * whether the current SelectionState lists it as selected. It then passes the item to
 * ItemRow.Content with a click action and a navigation action bound to that item. Both branches do
 * the same work and differ only in the key given to R and the branch given to the two actions.
 */
package app.appointment2

import C.q0_2

import androidx.navigation.NavHostController as J_2

import home.HomeItem
import home.HomeViewModel
import home.SelectionState

import androidx.compose.foundation.lazy.LazyItemScope

import kotlin.jvm.internal.Lambda
import C.*

class LazyItemContent3(
    val items: List<*>,
    val selectedState: q0_2,
    val viewModel: HomeViewModel,
    val navController: J_2,
    val branch: Int
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        receiver: Any?,
        indexArg: Any?,
        composerArg: Any?,
        flags: Any?
    ): Any? = when (branch) {
        0 -> {
            val scope = receiver as LazyItemScope
            val num = indexArg as Number
            val index = num.toInt()
            val nextValue = (composerArg as C.t_2);
            val flagsValue = (flags as Number).toInt()
            // Add change bits for the scope and the index unless already known
            val changed =
                (if ((flagsValue and 6) == 0) flagsValue or (if (nextValue.f(scope)) 4 else 2) else flagsValue).let { changed ->
                    if ((flagsValue and 0x30) == 0) changed or (if (nextValue.d(index)) 32 else 16) else changed
                }

            // 0x92 needs bit 0x80, which only the incoming flags can supply, so with flags 0 the
            // row is always built; with flags 0x80 and f and d both false, changed is 0x92 and
            // skipping depends on x().
            if ((changed and 0x93) == 0x92 && nextValue.x()) nextValue.L()
            else {
                // An index outside items throws IndexOutOfBoundsException, and an element that is
                // not a HomeItem throws ClassCastException.
                val item = items[index] as HomeItem
                nextValue.R(1594091158);

                // Selection is decided by equals against the selectedItems list, read from
                // selectedState each time the row is built.
                ItemRow.Content(
                    item,
                    ((selectedState.value as SelectionState)
                        .selectedItems as List<*>).contains(item),
                    ItemRemoveAction(viewModel, item, 0),
                    CopyGuidAction(navController, item, 0),
                    nextValue,
                    8
                );

                nextValue.p(false)
            }

            Unit
        }

        else -> {
            val scope = receiver as LazyItemScope
            val num = indexArg as Number
            val index = num.toInt()
            val nextValue = (composerArg as C.t_2);
            val flagsValue = (flags as Number).toInt()
            val changed =
                (if ((flagsValue and 6) == 0) flagsValue or (if (nextValue.f(scope)) 4 else 2) else flagsValue).let { changed ->
                    if ((flagsValue and 0x30) == 0) changed or (if (nextValue.d(index)) 32 else 16) else changed
                }

            if ((changed and 0x93) == 0x92 && nextValue.x()) nextValue.L()
            else {
                val item = items[index] as HomeItem
                nextValue.R(1686784460);

                ItemRow.Content(
                    item,
                    ((selectedState.value as SelectionState).selectedItems as List<*>).contains(item),
                    ItemRemoveAction(viewModel, item, 1),
                    CopyGuidAction(navController, item, 1),
                    nextValue,
                    8
                );

                nextValue.p(false)
            }

            Unit
        }
    }
}
