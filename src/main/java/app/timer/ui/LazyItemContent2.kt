/*
 * Lazy-list item content that renders the time-range section (kind 0) or notes section (other
 * kinds) from the current value of a State of the bottle-feeding edit screen.
 */
package app.timer.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.baby.ui.RecordViewModel
import feeding.BottleFeedingEditUIState

class LazyItemContent2(
    private val host: RecordViewModel,
    private val itemState: State<BottleFeedingEditUIState>,
    private val kind: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed and the composer can skip: jump past this group.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading itemState.value here, during composition, makes this item recompose when the
            // state changes; the sections receive a fixed flag word, not changed.
            when (kind) {
                0 -> TrackingScreens.timeRangeSection(itemState.value, host, composer, 72)
                else -> TrackingScreens.notesSection(itemState.value, host, composer, 72)
            }
        }
    }
}
