/*
 * Renders one of two TrackingScreens sections for a bottle-feeding edit state and its view model:
 * kind 0 gives the notes section, any other kind the time-range section.
 */
package app.timer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.baby.ui.RecordViewModel
import feeding.BottleFeedingEditUIState

class FeedingDetailsComposable(
    private val details: BottleFeedingEditUIState,
    private val host: RecordViewModel,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, value: Int) {
        // Flags come from the stored changed value, not the value argument.
        val updatedFlags = updateChangedFlags(changed or 1)
        when (kind) {
            0 -> TrackingScreens.notesSection(details, host, composer, updatedFlags)
            else -> TrackingScreens.timeRangeSection(details, host, composer, updatedFlags)
        }
    }
}
