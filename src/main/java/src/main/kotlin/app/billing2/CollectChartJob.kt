package app.billing2

import kotlinx.coroutines.CoroutineScope

class CollectChartJob(private val j: BasePaywallViewModel) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// Without a category nothing is collected and the job ends.
		val category = j.currentCategory() ?: return

		val entries = j.entryRepository.latestEntry(category)
		val collector = StatusCollector(j, 1)
		entries.collect(collector)
	}
}
