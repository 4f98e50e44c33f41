/*
 * Zero-argument callback that toggles the view model's visibility when invoked.
 */
package app.ui2

import app.appointment.AppointmentEditViewModel

class DismissAction(
    val viewModel: AppointmentEditViewModel,
    val mode: Int
) : Function0<Unit> {

    override fun invoke() {

        viewModel.toggleVisible()
    }
}
