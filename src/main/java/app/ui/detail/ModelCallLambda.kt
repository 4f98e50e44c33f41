/*
 * Calls toggleFilter on the appointment edit view model when invoked, and every kind value takes
 * the same path.
 */
package app.ui.detail

import app.appointment.AppointmentEditViewModel
import app.diaper.toggleFilter

internal class ModelCallLambda(
    private val model: AppointmentEditViewModel,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 ->
                model.toggleFilter()
            else ->
                model.toggleFilter()
        }
    }
}
