/*
 * Suspends until the view model has reloaded its data.
 */
package app.ui.datetime

import app.sleep.SleepViewModel

suspend fun RefreshCoroutine(viewModel: SleepViewModel) {
	viewModel.loadData()
}
