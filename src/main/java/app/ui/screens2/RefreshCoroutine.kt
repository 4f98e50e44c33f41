/*
 * Suspends until the view model's refresh call finishes.
 */
package app.ui.screens2

import app.immunization.ImmunizationTrackerViewModel

internal suspend inline fun RefreshCoroutine(viewModel: ImmunizationTrackerViewModel) = viewModel.refresh()
