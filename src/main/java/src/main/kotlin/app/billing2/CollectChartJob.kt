/*
 * Loads alerts for the model's chart category and feeds each to a type-1 StatusCollector; a null
 * category stops here.
 */
package app.billing2

import kotlinx.coroutines.CoroutineScope

class CollectChartJob(private val j: BasePaywallViewModel) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val category = j.buildUiState() ?: return

		val entries = j.eventDao.loadByAlertType(category)
		val collector = StatusCollector(j, 1)
		entries.collect(collector)
	}
}
