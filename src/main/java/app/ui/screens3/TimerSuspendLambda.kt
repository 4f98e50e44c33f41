/*
 * Suspend helper that forwards to the view model's timer update.
 */
package app.ui.screens3

internal suspend fun TimerSuspendLambda(viewModel: app.pumping.PumpingViewModel) {
    viewModel.updateTimer()
}
