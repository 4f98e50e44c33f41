/*
 * Picks one body by kind. Kinds 4, 6, 20 and 23 add items to the LazyListScope passed as p1, and
 * kind 19 launches an auto-save coroutine from a Boolean p1. Every body casts the captures to the
 * types its kind expects. An unknown kind throws IllegalStateException.
 */
package app.ui

// Kinds of ListItemsLambda moved out as they stood, not built: app cases that nothing in the first
// commit constructs, naming classes that stand nowhere.

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import app.alarm.ui.IndexedListAccessor
import app.appointment.AppointmentEditViewModel
import app.baby.ui.RecordViewModel
import app.diary.edit.DiaryEntryEditState
import app.pumping.PumpingStats
import app.screens.CardItemRenderer
import app.screens.ItemColumnRenderer
import app.screens.LazyItemRenderer
import app.screens.SummaryHeaderRowContent
import app.ui.screens3.SummaryItemContent
import app.timer.ui.AutoSaveCoroutine
import app.timer.ui.SessionCallbacks
import feeding.BottleFeedingViewModel
import feeding.FeedingViewModel
import java.text.NumberFormat

internal class ListItemsCases(val capture1: Any?, val capture2: Any?, val capture3: Any?, val kind: Int) {
    fun invoke(p1: Any?): Any {
        when (kind) {
            4 -> {
                val lazyListScope = p1 as LazyListScope
                val items = capture1 as List<*>
                val size = items.size
                // The accessor over the list fills the content-type slot, and the key is null, so
                // rows are identified by position; the row content gets the same list so each
                // index maps to its item.
                val indexedListAccessor = IndexedListAccessor(1, items)
                val component2 = capture2
                val component3 = capture3
                val itemContent = app.alarm.ui.LazyItemContent(items, component2 as C.q0_2, component3 as androidx.navigation.NavHostController, 0)
                lazyListScope.items(size, null, indexedListAccessor, K.d_2(-632812321, itemContent, true))
                return Unit
            }
            6 -> {
                val lazyListScope = p1 as LazyListScope
                val state = capture1 as C.q0_2
                // The state is read when the items are added, so a date added later shows only
                // once this body runs again.
                val localDateTime = (state.value as DiaryEntryEditState).dateTime
                val viewModel = capture2 as RecordViewModel
                // The date row is added only for a non-null date and the header row only for a new
                // entry, so an existing entry with a date gets date, card and column rows, and a
                // new entry without one gets card, column and header rows.
                if (localDateTime != null) {
                    val dateItem = LazyItemRenderer(localDateTime, state, viewModel, 0)
                    lazyListScope.item(null, null, K.d_2(-1137709543, dateItem, true))
                }
                val cardItem = CardItemRenderer(0, state, viewModel)
                lazyListScope.item(null, null, K.d_2(-1830075692, cardItem, true))
                val columnItem = ItemColumnRenderer(state, viewModel, capture3 as androidx.navigation.NavHostController)
                lazyListScope.item(null, null, K.d_2(1488161981, columnItem, true))
                // isNew is read from the state again rather than from the earlier read.
                val isNew = (state.value as DiaryEntryEditState).isNew
                if (isNew) {
                    val headerRow = SummaryHeaderRowContent(state, viewModel)
                    lazyListScope.item(null, null, K.d_2(1132100290, headerRow, true))
                }
                return Unit
            }
            19 -> {
                val booleanValue = p1 as Boolean
                val feedingViewModel = capture3 as FeedingViewModel
                // The Boolean from p1 is passed straight into the auto-save block along with the
                // sheet state and the view model.
                val autoSave = AutoSaveCoroutine(capture2 as app.scope.M3_2, booleanValue, feedingViewModel, null)
                // The launched job then gets SessionCallbacks over the same view model, with 2 as
                // its first argument.
                N5.A_2.w(capture1 as S5.e_2, null, null, autoSave, 3).n(SessionCallbacks(feedingViewModel, 2))
                return Unit
            }
            20 -> {
                val lazyListScope = p1 as LazyListScope
                val bottleFeedingViewModel = capture1 as BottleFeedingViewModel
                val feedingItem = app.timer.ui.LazyItemContent(bottleFeedingViewModel, capture2 as C.q0_2, capture3 as androidx.navigation.NavHostController)
                // A single item is added, holding the view model, state and navigation controller.
                lazyListScope.item(null, null, K.d_2(231550987, feedingItem, true))
                return Unit
            }
            23 -> {
                val lazyListScope = p1 as LazyListScope
                // One summary item takes the stats, the context and the number format from the
                // three captures.
                val summaryItem = SummaryItemContent(capture1 as PumpingStats, capture2 as Context, capture3 as NumberFormat)
                lazyListScope.item(null, null, K.d_2(1905554189, summaryItem, true))
                return Unit
            }
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}
