/*
 * A zero-argument callback that toggles the left or right timer on the view model according to a
 * fixed kind number.
 */
package app.timer.ui

import app.appointment.AppointmentEditViewModel
import feeding.toggleLeftStartStop
import feeding.toggleRightStartStop
import kotlin.jvm.internal.Lambda

class TimerCallback(private val viewModel: AppointmentEditViewModel, private val kind: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        // Kinds 0 and 2 both toggle the left side, and kind 1 and every other value toggle the
        // right.
        when (kind) {
            0 -> viewModel.toggleLeftStartStop()
            1 -> viewModel.toggleRightStartStop()
            2 -> viewModel.toggleLeftStartStop()
            else -> viewModel.toggleRightStartStop()
        }
    }
}
