/*
 * Stores a default-constructed AppPurchaseInfo through the repository as the app record.
 */
package app.billing2

import app.database.AppPurchaseInfo

suspend fun SubscriptionViewModel.loadDevicesJob() {
    val info = AppPurchaseInfo()
    repository.saveApp(info)
}
