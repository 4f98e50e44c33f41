/*
 * Reruns exitFlagCollector each time the repository emits a non-null app record that differs from
 * the previous one; nulls and repeats are skipped.
 */
package app.billing2

import android.app.Application
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

suspend fun SubscriptionViewModel.observeDeviceCountJob(application: Application) {
    repository.observeApp()
        .filterNotNull()
        .distinctUntilChanged()
        .collect {
            exitFlagCollector(application)
        }
}
