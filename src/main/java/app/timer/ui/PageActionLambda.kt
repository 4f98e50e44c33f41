/*
 * Draws one view of the last feeding record, chosen by kind: kind 0 uses addBoolPair, kind 1 the
 * content view, and every other kind the card.
 */
package app.timer.ui

import androidx.compose.runtime.Composable
import feeding.LastFeedingRecordState

class PageActionLambda(
    private val model: LastFeedingRecordState,
    changed: Int,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> LayoutHelpers.addBoolPair(model = model)
            1 -> LastRecordContent(model = model)
            else -> LastRecordCard(model = model)
        }
    }
}
