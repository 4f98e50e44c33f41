/*
 * Draws one appointment history row per lazy-list index. It reads the record at that index and
 * renders it with a click action that opens the editor for that record's guid. Variant 0 and every
 * other value differ only in the variant handed to that action.
 */
package app.appointment2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.appointment.AppointmentRecordUiState

@Suppress("ArrayInDataClass")
internal class LazyItemsContent(
    private val items: ArrayList<AppointmentRecordUiState>,
    private val navController: NavController,
    private val variant: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int): Unit =
        when (variant) {

            0 -> {
                // Indexing throws if the lazy list asks for an index at or beyond items.size, so
                // the item count given to the list must not exceed this list's size.
                val item = items[index]
                HistoryRows.HistoryRow(
                    uiState = item,
                    onClick = GuidNavigationAction(navController, item, 0),
                )
            }

            else -> {
                val item = items[index]
                HistoryRows.HistoryRow(
                    uiState = item,
                    onClick = GuidNavigationAction(navController, item, 1),
                )
            }
        }
}
