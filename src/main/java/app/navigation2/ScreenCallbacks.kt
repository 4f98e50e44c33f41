/*
 * Implements single-argument callbacks over one MutableState, with the kind fixed at construction
 * choosing the branch. Each cast of the argument throws ClassCastException on a wrong type. The
 * casts of the state are unchecked, so a state of the wrong type fails only later, where its value
 * is read.
 */
package app.navigation2

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.error
import androidx.compose.ui.unit.IntSize
import app.alarm.ui.IndexedListAccessor
import app.alarm.ui.LazyItemsLambda
import agenda.HealthTrackerTrendsUIState
import androidx.compose.runtime.currentComposer
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

// Callbacks that share one state holder; kind selects what each one does.
class ScreenCallbacks(private val value: MutableState<*>, private val kind: Int): Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when(kind) {

            // Kinds 0 and 1 ignore the argument and set the flag to true or false.
            0 -> {
                val value = value as MutableState<Boolean?>
                value.value = true
            }

            1 -> {
                val value = value as MutableState<Boolean?>
                value.value = false
            }

            // Kinds 2, 4, 7 and 8 each store the argument as a Uri in the state.
            2 -> (value as MutableState<Uri?>).value = p1 as Uri

            3 -> (value as MutableState<IntSize?>).value = p1 as IntSize

            4 -> (value as MutableState<Uri?>).value = p1 as Uri

            // The result is logged either way, but the state changes only when it succeeded;
            // otherwise it keeps its previous value.
            5 -> {
                val outcome = p1 as Task<*>
                val value = value as MutableState<ReviewInfo?>
                Log.d("RATE", "isSuccessful: " + outcome.isSuccessful)
                if (outcome.isSuccessful) value.value = outcome.result as ReviewInfo
            }

            // Here the argument is a LazyListScope. One item is added per event in the current
            // state, and null keys leave the items keyed by position.
            6 -> {
                val value = value as MutableState<HealthTrackerTrendsUIState>
                val listState = p1 as LazyListScope
                val events = value.value.events
                listState.items(
                    count = events.size,
                    key = null,
                    contentType = IndexedListAccessor(
                        13, events
                    ),
                    itemContent = { index -> LazyItemsLambda(1, events)(this, index, currentComposer, 0) }
                )
            }

            7 -> (value as MutableState<Uri?>).value = p1 as Uri
            8 -> (value as MutableState<Uri?>).value = p1 as Uri
            9 -> {
                val collection = p1 as SemanticsPropertyReceiver
                val value = value as MutableState<String>
                // Blank text, including empty text, sets no error, so the semantics report an
                // error only while a message is present.
                if (!value.value.isBlank()){
                    collection.error(value.value)
                }
            }

            else -> (p1 as ContentDrawScope).run {
                // Drawing the content first keeps the bottom border line on top of it.
                drawContent()
                val value = value as MutableState<BorderStroke>
                val strokeWidth = value.value.width.toPx()
                // Centers the stroke half its width above the bottom edge: with a height of 100 px
                // and a width of 4 px, y is 98 and the line covers 96 to 100, staying inside the
                // bounds.
                val y = size.height - strokeWidth / 2
                drawLine(value.value.brush, Offset(0F, y), Offset(size.width, y), strokeWidth)
            }
        }
    }
}
