package app.lists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.baby.feeding.SleepRecordWithDevice
import app.baby.ui.ChildUiState
import app.baby.ui.RecordsUiState
import app.baby.ui2.MilestoneGroupUiState
import app.baby.ui.SettingsUiState
import app.compose.content.LazyItemContent
import app.nav.RecordRows
import app.ui.datetime.GuidLinkAction
import app.ui.datetime.TypeLookup
import app.ui.screens.GroupComposables
import app.ui.screens.NavigateToGroupLambda

/**
 * A row of a flat history list (ListBuilderContent's unsectioned types), by [kind]: the same row as
 * the tracker's sectioned list draws (LazyItemContent's kinds, ItemsLambda's sleep row), from
 * [items] at the row's index. [selectedItems] holds the list's settings: a [SettingsUiState] (the
 * rows name their device when set), for sleep rows a [RecordsUiState], for the milestone groups the
 * child ([ChildUiState]).
 */
class ItemRowLambda(
    private val items: List<*>,
    private val selectedItems: State<*>,
    private val navController: NavController,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val settings = selectedItems
        when (kind) {
            // A milestone group's card with the child's progress in it, which opens the group.
            2 -> {
                val group = items[index] as MilestoneGroupUiState
                GroupComposables.AgeGroupCard(group, selectedItems.value as ChildUiState, NavigateToGroupLambda(navController, group, 0))
            }
            // growth, health, immunization, activity, diaper, feeding, mood and pumping rows:
            // LazyItemContent's kinds 0, 1, 3 to 8
            3 -> LazyItemContent(items, settings, navController, 0)(scope, index)
            4 -> LazyItemContent(items, settings, navController, 1)(scope, index)
            5 -> LazyItemContent(items, settings, navController, 3)(scope, index)
            6 -> LazyItemContent(items, settings, navController, 4)(scope, index)
            7 -> LazyItemContent(items, settings, navController, 5)(scope, index)
            8 -> LazyItemContent(items, settings, navController, 6)(scope, index)
            9 -> LazyItemContent(items, settings, navController, 7)(scope, index)
            10 -> LazyItemContent(items, settings, navController, 8)(scope, index)
            11 -> {
                // A sleep with the sleep listed after it (the earlier one), whose end gives the
                // time awake before this one; as ItemsLambda's sleep rows.
                val item = items[index] as SleepRecordWithDevice
                val nextItem = if (index < items.size - 1) items[index + 1] as SleepRecordWithDevice else null
                val uiItem = TypeLookup.createItem(item, nextItem)
                val mode = (selectedItems.value as RecordsUiState).mode
                RecordRows.DateTimeItem(uiItem, mode, GuidLinkAction(navController, uiItem, 0))
            }
            // Kinds 1 and 12 (ListBuilderContent's types 0 and above 20) name no row in the
            // code, and no screen builds those list types.
            else -> {}
        }
    }
}
