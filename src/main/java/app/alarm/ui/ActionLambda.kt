package app.alarm.ui

import app.timer.ui.TimerChip
import kotlin.jvm.internal.Lambda
import C.*

/** Composable lambda for action content slots. */
class ActionLambda(val labelRes: Int, val enabled: Boolean,
    val onClick: () -> Any?, changed: Int, val mode: Int) : Lambda<Unit>(2), Function2<C.p_2?, Int, Unit> {
    override fun invoke(composer: C.p_2?, changed: Int) {
        // Mode 0 draws the gender option and every other mode draws the timer chip, and both get
        // the same arguments in the same order.
        when (mode) {
            0 -> { val changed = C.v_2.a0(7)
                FormSections.genderOption(labelRes, changed, composer, { onClick() }, enabled) }
            else -> { val changed = C.v_2.a0(7)
                // The chip's third argument is its live-seconds provider, held here as onClick.
                composer.call { TimerChip(labelRes, enabled, onClick as () -> Double) } }
        }
    }
}
