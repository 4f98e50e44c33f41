/*
 * Feeds each combined-state value to a type-0 StatusCollector, which casts it to PaywallState.
 */
package app.billing2

import kotlinx.coroutines.CoroutineScope

class CollectStateJob(
	private val owner: BasePaywallViewModel
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val j = owner
		val flowCollector = StatusCollector(j, 0)
		j.combinedState.collect(flowCollector)
	}
}
