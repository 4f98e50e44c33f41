/*
 * Renders one lazy-list item as a vertical column of list entries. HomeListBuilder creates it with
 * its data and extra item lists, its subscription state and its home UI state. Each data item
 * becomes an activity row, and a single items list for the extra items follows the rows.
 */
package app.ui.home

import androidx.compose.runtime.State as q0_2
import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.ActionDispatchLambda
import app.ui.MultiSlotLambda
import app.billing2.PaywallState as SyncStatusUiState
import app.baby.viewmodel.ListItem
import app.navigation.RouteNavigationAction

internal class ColumnContentLambda(
    private val fileId: ArrayList<ListItem>,
    private val recordId: ArrayList<ListItem>,
    private val sectionsState: q0_2<*>,
    private val pinState: q0_2<*>,
    private val navController: J_2,
) {
    /* invoke */
    @Composable
    operator fun invoke(p0: Any?) {
        // The cast fixes the caller. Only a lazy-list item scope is accepted.
        val scope = p0 as LazyItemScope
        Column {
            // Rows keep the ArrayList's order. Each row gets its own pin lambda and dispatch
            // action, both built from that item.
            for (listItem in fileId) {
                ScreenComposables.ActivityItem(
                    listItem,
                    sectionsState.value as SyncStatusUiState,
                    { MultiSlotLambda(19, listItem, pinState)() },
                    ActionDispatchLambda(26, navController, listItem),
                )
            }
            // If the extra list is empty, nothing follows the activity rows. For example, with 3
            // data items and 0 extras, the column holds 3 rows.
            if (recordId.isNotEmpty()) {
                ScreenComposables.ItemsList(
                    recordId,
                    sectionsState.value as SyncStatusUiState,
                    { RouteNavigationAction(navController, 6)() },
                )
            }
        }
    }
}
