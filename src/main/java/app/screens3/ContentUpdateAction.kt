/*
 * Re-runs a screen section when Compose restarts this recompose scope, passing it the captured
 * state and view model: variant 0 gives totals, 1 gives details, and any other value gives the
 * date section.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.appointment.AppointmentEditViewModel
import app.intent.ScreenState

// Recomposes one of the screen sections; variant picks which one.
internal class ContentUpdateAction(
    private val initial: ScreenState,
    private val viewModel: AppointmentEditViewModel,
    private val guard: Int,
    private val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val label = initial
        val flag = guard
        when (variant) {
            // The changed argument Compose passes in is ignored; guard with its low bit set goes
            // through updateChangedFlags and on to the section.
            0 -> totalsSection(label, viewModel, composer, updateChangedFlags(flag or 1))
            1 -> detailSection(label, viewModel, composer, updateChangedFlags(flag or 1))
            else -> dateSection(label, viewModel, composer, updateChangedFlags(flag or 1))
        }
    }
}
