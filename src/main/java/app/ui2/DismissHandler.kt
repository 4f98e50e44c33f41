/*
 * A no-argument callback that calls the presenter's dismiss; kind is stored but never read.
 */
package app.ui2

import agenda.dismiss
import app.appointment.AppointmentEditViewModel
import kotlin.jvm.internal.Lambda

class DismissHandler(
    val presenter: AppointmentEditViewModel,
    val kind: Int
): Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        presenter.dismiss()
    }
}
