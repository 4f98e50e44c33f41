/*
 * Fills a LazyColumn with mood summary rows by acting as the content block of a lazy list.
 * NumberList builds it with slot 0, passing the summary as uiState and a NumberFormat in the
 * colors field, and invoke casts both back to those types.
 */
package app.screens3

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.Density
import app.intent.MoodSummaryUiState
import app.lists.ContentTypeLambda
import app.screens.SummaryItemContent as RowContentLambda
import kotlinx.coroutines.CoroutineStart
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.internal.Lambda

/** Several single-argument callbacks in one class; [chartSlot] selects which one runs. */
class DispatchLambda(val chartSlot: Int, val uiState: Any?, val colors: Any?) : Lambda<Any?>(1), (Any?) -> Any?
 {
    /**
     * p1 is the receiver of the lazy list content block, passed in as the single argument.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.chartSlot) {
            0 -> {
                val this_LazyColumn = p1 as LazyListScope
                val rows = (this.uiState as MoodSummaryUiState).moods
                // Adds one item per mood; a null key keys items by position, and contentType and
                // row content both read the same rows list.
                this_LazyColumn.items(
                    count = rows.size,
                    key = null,
                    contentType = ContentTypeLambda(20, rows) as (Int) -> Any?,
                    itemContent = RowContentLambda(rows, this.colors as NumberFormat, 1) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
        }
        // Any slot other than 0, such as 1, ends here with an exception.
        throw IllegalArgumentException("chartSlot $chartSlot")
    }
}
