package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.baby.viewmodel.EntryType
import app.baby.viewmodel.HomeUIState
import app.baby.viewmodel.ListItem
import app.ui.home.renderCountRow
import app.ui.home.renderDetailRow
import app.ui.home.renderSummaryRow

/**
 * Composable slots over two captured values; [kind] selects the body. Kind 19 (ColumnContentLambda,
 * the home's daily trackers): under a tracker's newest record, that tracker's day summary from the
 * home state (diapers, feedings, sleep), once its loader has filled it in.
 */
class MultiSlotLambda(private val kind: Int, private val first: Any?, private val second: Any?) {
    @Composable
    operator fun invoke() {
        when (kind) {
            19 -> {
                val home = (second as State<*>).value as HomeUIState
                when ((first as ListItem).type) {
                    EntryType.DIAPER -> home.diaperSummary?.let { renderSummaryRow(it) }
                    EntryType.FEEDING, EntryType.BREAST_FEEDING, EntryType.BOTTLE_FEEDING ->
                        home.feedingSummary?.let { renderDetailRow(it) }
                    EntryType.SLEEP -> home.sleepSummary?.let { renderCountRow(it) }
                    else -> {}
                }
            }
        }
    }
}
