/*
 * Passes a chosen index straight to the history view model's setFilterMode, so it can serve
 * wherever an (Int) -> Unit callback is expected; both variants behave alike.
 */
package app.appointment2

import app.appointment.AppointmentHistoryViewModel

@Suppress("ArrayInDataClass")
internal class IndexSelectAction(
    private val viewModel: AppointmentHistoryViewModel,
    private val variant: Int,
) : Function1<Int, Unit> {
    override operator fun invoke(index: Int): Unit =
        when (variant) {

            0 -> {
                viewModel.setFilterMode(index)
            }

            else -> {
                viewModel.setFilterMode(index)
            }
        }
}
