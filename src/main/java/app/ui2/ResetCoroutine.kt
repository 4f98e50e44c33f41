/*
 * A suspend function whose only step is calling reset on the given HealthTrackerViewModel.
 */
package app.ui2

import agenda.HealthTrackerViewModel

suspend fun resetCoroutine(viewModel: HealthTrackerViewModel) {
    viewModel.reset()
}
