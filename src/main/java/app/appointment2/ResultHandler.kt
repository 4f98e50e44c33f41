/*
 * Wraps a one-argument view model callback picked by kind: 0 toggles the completed filter, and any
 * other kind reloads. The argument is never read, and Unit is always returned.
 */
package app.appointment2

import app.appointment.AppointmentQuestionViewModel
import kotlin.jvm.internal.Lambda

// kind 0 handles a returned Intent, any other kind handles a Throwable
class ResultHandler(private val viewModel: AppointmentQuestionViewModel, private val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (this.kind) {
            0 -> {
                viewModel.toggleCompletedFilter()
                return Unit
            }
            else -> {
                viewModel.reload()
                return Unit
            }
        }
    }
}
