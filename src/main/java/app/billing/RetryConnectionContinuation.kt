/*
 * Logs a lost connection, then restarts it with a fresh listener, counting attempts in the
 * manager's mode field.
 */
package app.billing

suspend fun retryConnection(manager: PurchaseProcessor) {
    val lostLogger = manager.logger
    lostLogger?.recordAlert("Lost connection", manager.context)
    // Give up once the retry count reaches 5.
    if (manager.mode >= 5) {
        val limitLogger = manager.logger
        limitLogger?.recordAlert("Reached max retry count of 5. Bailing out...", manager.context)
        return
    }
    val retryLogger = manager.logger
    retryLogger?.recordAlert("Restarting connection: retry count is ${manager.mode}", manager.context)
    // The limit is checked before this increment, so a count of 4 still restarts and becomes 5.
    ++manager.mode
    manager.billingClient.startConnection(BillingConnectionListener(manager))
}
