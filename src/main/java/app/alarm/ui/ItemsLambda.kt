/*
 * Supplies the content of each row in several lazy lists, with kind choosing which list it serves.
 * Kind 0 draws a child row with a divider, kind 1 a milestone card with a divider, kind 2 a
 * support section, and any other kind a sleep record row. The viewModel and coroutineScope fields
 * are untyped and hold different objects per kind, from view models to MutableState holders, so
 * each branch casts them to what it expects. The lazy list calls invoke with the item's index, and
 * every branch reads its item from items at that index.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.backup.MoreUIState as MoreUiState
import app.baby.feeding.SleepRecordWithDevice
import app.baby.ui.ChildListViewModel
import app.baby.ui.ChildUiState
import app.baby.ui.RecordsUiState
import app.baby.ui2.MilestoneUiState
import app.baby.ui2.MilestoneReviewViewModel as MilestoneViewModel
import app.ui.ActionDispatchLambda
import app.ui.MultiLambda
import app.ui.datetime.GuidLinkAction
import app.nav.RecordRows
import androidx.navigation.NavController
import app.model.Section
import app.settings.backup.SupportSection
import app.sleep.SleepSection
import app.ui.datetime.TypeLookup
import app.ui.screens.ComposableScreens
import kotlinx.coroutines.CoroutineScope
import C.call
import kotlin.jvm.internal.Lambda

internal class ItemsLambda(
    private val items: List<*>,
    private val navController: NavController,
    private val viewModel: Any?,
    private val coroutineScope: Any?,
    private val kind: Int,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Takes navController fourth instead of second and forwards everything to the primary
     * constructor, so both argument orders build the same object.
     */
    constructor(
        items: List<*>,
        viewModel: Any?,
        coroutineScope: Any?,
        navController: NavController,
        kind: Int,
    ) : this(items, navController, viewModel, coroutineScope, kind)

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        change: Int,
    ) {
        composer.call { when (kind) {
            0 -> {
                // The index comes from the lazy list whose count is items.size, so it stays within
                // items.
                val item = items[index] as ChildUiState
                val openProfile = ActionDispatchLambda(13, navController, item)
                val onRowClick = ConnectionDefaults(
                    viewModel as ChildListViewModel,
                    item,
                    coroutineScope as CoroutineScope,
                    navController,
                    0,
                )
                ScreenComposables.ItemRow(
                    item.name,
                    item.age,
                    item.photo,
                    item.isCurrent,
                    openProfile,
                    onRowClick,
                )
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }
            1 -> {
                val item = items[index] as MilestoneUiState
                // In this branch viewModel is a MutableState that holds the current child; the
                // non-null cast throws while that value is still null.
                val currentChild = (viewModel as MutableState<ChildUiState?>).value as ChildUiState
                val editMilestone = MultiLambda(
                    18,
                    coroutineScope as MilestoneViewModel,
                    item,
                )
                // The row opens the milestone's record through the controller.
                val onDeleteMilestone = navController
                ComposableScreens.HistoryCard(
                    item,
                    currentChild,
                    editMilestone,
                    onDeleteMilestone,
                )
                HorizontalDivider()
            }
            2 -> {
                val section = (items as ArrayList<*>)[index] as Section
                // Both the title and uiState come from the same MoreUiState held in viewModel's
                // state; this branch requires items to be an ArrayList.
                val subscriptionTitle = ((viewModel as MutableState<*>).value as MoreUiState)
                    .subscriptionRowTitle
                val uiState = (viewModel as MutableState<*>).value as MoreUiState
                // Remembered without keys, so the lambda made on first composition is kept; it
                // writes the chosen URL into the MutableState<String?> passed as coroutineScope.
                val navigate =
                    remember {
                        { url: String -> (coroutineScope as MutableState<String?>).value = url }
                    }
                SupportSection(
                    section,
                    subscriptionTitle,
                    uiState,
                    navController,
                    navigate,
                )
            }
            else -> {
                // Like kind 2, this branch requires items to be an ArrayList.
                val item = (items as ArrayList<*>)[index] as SleepRecordWithDevice
                val sleepRecords = (viewModel as SleepSection).records
                // The position is looked up again in the section's own records by equality, not
                // taken from the lazy index, so a duplicate record resolves to its first match.
                val index = (sleepRecords as List<*>).indexOf(item)
                // The following record is paired with the current one: with 3 records, the record
                // at position 1 gets records[2], and the one at position 2 gets null. A record not
                // found gives -1, which pairs it with records[0].
                val nextItem =
                    if (index < sleepRecords.size - 1) sleepRecords[index + 1] as SleepRecordWithDevice else null
                val uiItem =
                    TypeLookup.createItem(
                        item,
                        nextItem,
                    )
                // In this branch coroutineScope is a MutableState that holds a RecordsUiState,
                // whose mode is passed to the row.
                val mode =
                    ((coroutineScope as MutableState<*>).value as RecordsUiState)
                        .mode
                val openEditScreen = GuidLinkAction(navController, uiItem, 0)

                RecordRows.DateTimeItem(
                    uiItem,
                    mode,
                    openEditScreen,
                )
            }
        }
        }
    }
}
