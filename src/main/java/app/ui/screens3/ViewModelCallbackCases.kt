package app.ui.screens3

import android.content.Intent
import app.pumping.PumpingViewModel
import java.time.LocalDateTime

/*
 * The kinds of ViewModelCallback that the pumping timer card does not construct (it passes kinds 0
 * and 1 to the time chip) and that nothing else in the code starts. They call PumpingViewModel
 * members that stand nowhere; the lines were moved as they stand. This file is not built.
 */
class ViewModelCallbackCases(val viewModel: PumpingViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                value as Intent
                viewModel.onIntentReceived()
            }
            else -> {
                value as LocalDateTime
                viewModel.onTimeChanged()
            }
        }
    }
}
