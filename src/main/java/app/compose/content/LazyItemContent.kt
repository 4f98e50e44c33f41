/*
 * Draws a single row of a lazy list: it takes the element at the given index, casts it to the
 * record type chosen by kind, and passes it to that type's row composable. Along with the record,
 * each row gets the current settings and a click action built from the nav controller and the
 * record. The settings state is read on every call, so rows redraw when it changes. Callers must
 * keep kind consistent with the actual element types in items, or the cast fails at runtime.
 */
package app.compose.content

import androidx.navigation.NavController as J_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import agenda.HealthRecord
import app.baby.activity.ActivityRecordUIState
import app.baby.ui.SettingsUiState
import app.diaper.DiaperRecordUIState
import feeding.FeedingRecordUiState
import app.growth.GrowthRecordUIState
import app.immunization.ImmunizationRecordUiState
import app.intent.EntryUiState
import app.pumping.PumpingRecordUIState
import app.screens2.GuidNavAction
import app.screens3.EntryRows
import app.screens3.GuidNavigationAction
import app.timer.ui.ListRowComposables
import app.timer.ui.OpenItemByGuid
import app.ui.detail.OpenDiaperRecordAction
import app.ui.detail.ItemRow
import app.ui.screens2.GuidLinkAction
import app.ui.screens2.TransactionComponents
import app.ui.screens3.ShareLinkAction
import app.screens2.SummaryRows
import app.ui.screens3.ClickableRow
import app.ui2.HistoryEntryRow
import app.ui2.TypeActionLambda

// Renders one item of a lazy list; `kind` selects which record type the list holds.
class LazyItemContent(val items: List<*>,
                      val settingsState: State<*>,
                      val navController: J_2,
                      val kind: Int
) {

    /**
     * Called once per visible element with its index; serial must be a valid index into items, or
     * the list lookup throws.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, serial: Int) {
        // The state must hold a SettingsUiState. Reading value here subscribes this row to the
        // state, so a new settings object triggers recomposition.
        val settings = (settingsState.value as SettingsUiState).settings
        when (kind) {
            0 -> {
                // Kind 0 expects growth records; any other element type makes this cast throw a
                // ClassCastException.
                val it = items[serial] as GrowthRecordUIState
                InsertCallable.GrowthRecordRow(
                    it,
                    settings,
                    OpenSharedLinkAction(navController, it, 0)
                )
            }

            // Kinds 1 and 2 draw health records with the same row and a link map holding only the
            // record's guid. They differ only in the last argument to TypeActionLambda, 0 here
            // versus 1 below.
            1 -> {
                val it = items[serial] as HealthRecord
                val link = mapOf("guid" to it.guid)
                HistoryEntryRow(
                    it,
                    settings,
                    TypeActionLambda(it, navController, link, 0)
                )
            }
            2 -> {
                val it = items[serial] as HealthRecord
                val link = mapOf("guid" to it.guid)
                HistoryEntryRow(
                    it,
                    settings,
                    TypeActionLambda(it, navController, link, 1)
                )
            }
            3 -> {
                val it = items[serial] as ImmunizationRecordUiState
                TransactionComponents.TransactionRow(it, settings, GuidLinkAction(navController, it, 0))
            }
            4 -> {
                val it = items[serial] as ActivityRecordUIState
                SummaryRows.drawItemRow(it, settings, GuidNavAction(navController, it))
            }
            5 -> {
                val it = items[serial] as DiaperRecordUIState
                ItemRow(
                    it,
                    settings,
                    OpenDiaperRecordAction(navController, it, 0)
                )
            }
            6 -> {
                val it = items[serial] as FeedingRecordUiState
                ListRowComposables.renderRowItem(
                    it,
                    settings,
                    OpenItemByGuid(it, navController, 0)
                )
            }
            7 -> {
                val it = items[serial] as EntryUiState
                EntryRows.EntryRow(it, settings, GuidNavigationAction(navController, it, 0))
            }
            else -> {
                val it = items[serial] as PumpingRecordUIState
                ClickableRow(it, settings, ShareLinkAction(0, navController, it))
            }
        }
    }
}
