package app.timer.ui

import app.appointment.AppointmentEditViewModel
import feeding.toggleLeftStartStop
import feeding.toggleRightStartStop

/**
 * The breast-feeding editor's picker toggles: 0 and 2 open or close the left side's duration
 * picker (dismiss, button), 1 and 3 the right side's.
 */
class RecordQueryCallable(private val viewModel: AppointmentEditViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind % 2 == 0) viewModel.toggleLeftStartStop() else viewModel.toggleRightStartStop()
    }
}
