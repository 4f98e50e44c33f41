/*
 * Renders one row of a lazy list, picking the row composable, the item type and the click action
 * from an integer kind. The item at index is cast to that kind's record type, and the shared state
 * value is cast to a child or settings state. Kind, list contents and state must therefore agree,
 * or the cast throws ClassCastException. Each row gets the navigator through an action object
 * built for its item.
 */
package app.alarm.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import agenda.HealthRecord
import app.baby.ui.SettingsUiState
import app.diary.DiaryEntry
import app.baby.activity.ActivityRecordUIState
import app.baby.feeding.DiaperRecordWithDevice
import app.baby.ui.ChildUiState
import app.baby.ui2.MilestoneGroupUiState
import app.compose.content.OpenSharedLinkAction
import app.compose.content.StatsSection
import feeding.FeedingRecordUiState
import app.growth.GrowthRecordUIState
import app.immunization.ImmunizationRecordUiState
import app.intent.EntryUiState as IntentEntry
import app.pumping.PumpingRecordUIState
import app.destinations.Destination as ScreenItem
import app.mapping.toUIState
import app.nav.RecordRows.DateTimeItem
import app.screens.PageFormScreens
import app.screens2.GuidNavAction
import app.screens2.SummaryRows
import app.screens3.EntryRows
import app.screens3.GuidNavigationAction
import app.sleep.SleepRecordUIState
import app.timer.ui.ListRowComposables
import app.timer.ui.OpenItemByGuid
import app.ui.ActionDispatchLambda
import app.ui.datetime.GuidLinkAction as SleepRecordClickAction
import app.ui.detail.OpenDiaperRecordAction as ItemActionLambda
import app.ui.detail.ItemRow
import app.ui.screens.BorderedPanel
import app.ui.screens.GroupComposables
import app.ui.screens.NavigateToGroupLambda
import app.ui.screens2.GuidLinkAction
import app.ui.screens2.TransactionComponents
import app.ui.screens3.ShareLinkAction
import app.ui.screens3.ClickableRow
import app.ui2.HistoryEntryRow
import app.ui2.TypeActionLambda

/**
 * As an extension on LazyItemScope it can only be called inside a lazy list's item content. An
 * index outside items' bounds throws before any row is drawn.
 */
@Composable
fun LazyItemScope.LazyItemContent(kind: Int, items: List<*>, state: androidx.compose.runtime.State<*>, navigator: androidx.navigation.NavController, index: Int) {
    // Kinds 0–3 read ChildUiState and kinds 4 onward read SettingsUiState.settings. Any kind
    // outside 0–11, negatives included, renders a sleep record.
    when (kind) {
        0 -> {
            // ScreenItem is the import alias for app.destinations.Destination. This row also reads
            // the child's gender.
            val d = items[index] as ScreenItem
            val gen = (state.value as ChildUiState).gender
            // ActionDispatchLambda takes a leading number, 17 here and 23 for diary entries,
            // followed by the navigator and the item.
            NavigationUi.showItemRow(d, gen, ActionDispatchLambda(17, navigator, d))
        }
        1 -> {
            val d = items[index] as DiaryEntry
            val fn = (state.value as ChildUiState).firstName
            PageFormScreens.diaryEntryRow(fn, d, ActionDispatchLambda(23, navigator, d))
        }
        2 -> {
            val d = items[index] as MilestoneGroupUiState
            val cd = state.value as ChildUiState
            // Kinds 2 and 3 share the item and state types. They differ only in the card
            // composable and in the last NavigateToGroupLambda argument, 0 here and 1 for kind 3.
            GroupComposables.AgeGroupCard(d, cd, NavigateToGroupLambda(navigator, d, 0))
        }
        3 -> {
            val d = items[index] as MilestoneGroupUiState
            val cd = state.value as ChildUiState
            BorderedPanel(d, cd, NavigateToGroupLambda(navigator, d, 1))
        }
        4 -> {
            val d = items[index] as GrowthRecordUIState
            val cd = (state.value as SettingsUiState).settings
            StatsSection(d, cd, OpenSharedLinkAction(navigator, d, 1))
        }
        5 -> {
            val d = items[index] as HealthRecord
            val g = d.guid
            // Only this kind packs the record's guid into a one-entry map under the key "guid".
            // The map is passed to TypeActionLambda along with the record, the navigator and the
            // number 2.
            val ctx = mapOf<String, String>("guid" to g)
            HistoryEntryRow(d, (state.value as SettingsUiState).settings, TypeActionLambda(d, navigator, ctx, 2))
        }
        6 -> {
            val item = items[index] as ImmunizationRecordUiState
            TransactionComponents.TransactionRow(
                item,
                (state.value as SettingsUiState).settings,
                GuidLinkAction(
                    navigator,
                    item,
                    1
                )
            )
        }
        7 -> {
            // GuidNavAction is the only action here built from just the navigator and the item,
            // with no trailing number.
            val d = items[index] as ActivityRecordUIState
            SummaryRows.drawItemRow(
                d,
                (state.value as SettingsUiState).settings,
                GuidNavAction(
                    navigator,
                    d
                )
            )
        }
        8 -> {
            val bwd = items[index] as DiaperRecordWithDevice
            // Diaper records arrive paired with device data. toUIState converts them, and both the
            // row and its action use the converted value, not the raw record.
            val d = bwd.toUIState()
            val cd = (state.value as SettingsUiState).settings
            // ItemActionLambda is the import alias for OpenDiaperRecordAction.
            ItemRow(d, cd, ItemActionLambda(navigator, d, 1))
        }
        9 -> {
            val item = items[index] as FeedingRecordUiState
            // OpenItemByGuid takes the item before the navigator, the reverse of most actions
            // here.
            ListRowComposables.renderRowItem(
                item,
                (state.value as SettingsUiState).settings,
                OpenItemByGuid(
                    item,
                    navigator,
                    1
                )
            )
        }
        10 -> {
            // IntentEntry is the import alias for app.intent.EntryUiState.
            val d = items[index] as IntentEntry
            val cd = (state.value as SettingsUiState).settings
            EntryRows.EntryRow(d, cd, GuidNavigationAction(navigator, d, 1))
        }
        11 -> {
            val d = items[index] as PumpingRecordUIState
            // ShareLinkAction puts its number first, before the navigator and the item.
            ClickableRow(d, (state.value as SettingsUiState).settings, ShareLinkAction(1, navigator, d))
        }
        else -> {
            val d = items[index] as SleepRecordUIState
            // SleepRecordClickAction is the alias for app.ui.datetime.GuidLinkAction, a different
            // class from the app.ui.screens2 GuidLinkAction used for kind 6.
            DateTimeItem(d, (state.value as SettingsUiState).settings, SleepRecordClickAction(navigator, d, 1))
        }
    }
}
