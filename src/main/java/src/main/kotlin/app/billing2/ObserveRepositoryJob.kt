/*
 * Runs ObserveDeviceCountJob for each activeBaby value; collectLatest cancels the previous run
 * when a new value arrives.
 */
package app.billing2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveRepositoryJob(
	private val owner: BasePaywallViewModel
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val j = owner
		val action = ObserveDeviceCountJob(j, null)
		j.activeBaby.collectLatest(action)
	}
}
