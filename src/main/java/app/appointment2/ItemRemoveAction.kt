/*
 * Forwards one HomeItem to the view model's onItemClick; both branches make the same call, so the
 * branch value does not change the outcome.
 */
package app.appointment2

import home.HomeItem
import home.HomeViewModel

import kotlin.jvm.internal.Lambda

class ItemRemoveAction(
    val viewModel: HomeViewModel,
    val item: HomeItem,
    val branch: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            viewModel.onItemClick(item)
            Unit
        }

        else -> {
            viewModel.onItemClick(item)
            Unit
        }
    }
}
