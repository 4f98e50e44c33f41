/*
 * After a one-second wait, if the view model still reports not loaded, moves its launch state to
 * NEW, first starting a device load on the IO dispatcher when no purchase record exists.
 */
package app.billing2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DelayedStatusUpdate(
	private val viewModel: SubscriptionViewModel
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		delay(1_000L)
		if (!viewModel.loaded) {
			if (viewModel.repository.app == null) {
				viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadDevicesJob() }
			}
			viewModel.mutableState.update { it.copy(state = ComposeAppState.NEW) }
		}
	}
}
