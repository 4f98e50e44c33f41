package app.screens3

import app.appointment.AppointmentEditViewModel

/** The mood editor's screen events: the callback of EventHandler's kind (its argument any value). */
typealias ChartView = (Any?) -> Unit

/** EventHandler of [kind] on the mood editor. */
fun ChartView(viewModel: AppointmentEditViewModel, kind: Int): ChartView = EventHandler(viewModel, kind)

/**
 * Opens or closes the mood editor's duration picker: kind 0 is the totals button, 1 the picker's
 * dismiss.
 */
class AgeGroup(private val viewModel: AppointmentEditViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.toggleVisibility()
    }
}
