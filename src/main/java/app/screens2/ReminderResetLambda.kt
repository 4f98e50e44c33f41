/*
 * A zero-argument callback that flips the view model's checked flag. Both index branches make the
 * same toggleChecked call, so index does not change the result.
 */
package app.screens2

import app.appointment.AppointmentEditViewModel

internal class ReminderResetLambda
    (
    private val viewModel: AppointmentEditViewModel,
    private val index: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        val _this = viewModel
        when (index) {
            0 -> {
                _this.toggleChecked()
            }
            else -> {
                _this.toggleChecked()

            }

        }
    }
}
