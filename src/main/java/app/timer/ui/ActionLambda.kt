/*
 * A composable lambda that draws one of two components, chosen by the constructor used: the
 * FoodReaction constructor stores mode 0 for Timer.Toolbar, and the PageItem constructor stores
 * mode 1 for a navigation item.
 */
package app.timer.ui

import androidx.compose.runtime.Composable
import app.baby.feeding.FoodReaction
import app.scope.ActionHandler
import app.scope.NavigationItems
import app.scope.PageItem

private class ActionLambda private constructor(
    private val mode: Int,
    private val target: Any,
    private val enabled: Boolean,
    private val handler: Any,
) : @Composable () -> Unit {
    constructor(currentReaction: FoodReaction, enabled: Boolean, navigator: PageEditor) :
        this(0, currentReaction, enabled, navigator)

    constructor(scope: PageItem, store: ActionHandler, enabled: Boolean) :
        this(1, scope, enabled, store)

    @Composable
    override fun invoke() {
        // Arguments are stored as Any. Each constructor pairs its mode with matching argument
        // types, so the casts match; any mode other than 0 takes the navigation branch.
        when (mode) {
            0 -> Timer.Toolbar(target as FoodReaction, enabled, handler as PageEditor)
            else -> NavigationItems.navigationItem(target as PageItem, handler as ActionHandler, enabled)
        }
    }
}
