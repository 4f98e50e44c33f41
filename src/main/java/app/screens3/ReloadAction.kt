/*
 * A zero-argument callback that asks the captured view model to load its data, whatever value
 * modifier holds.
 */
package app.screens3

import app.appointment.AppointmentEditViewModel

internal class ReloadAction(
    private val channel: AppointmentEditViewModel,
    private val modifier: Int,
) : () -> Unit {
    override fun invoke() {
        when (modifier) {
            0 -> channel.load()
            else -> channel.load()
        }
    }
}
