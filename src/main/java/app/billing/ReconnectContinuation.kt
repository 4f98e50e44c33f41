/*
 * Delegates straight to the manager's queryPurchases.
 */
package app.billing

suspend fun reconnect(manager: PurchaseProcessor) {
    manager.queryPurchases()
}
