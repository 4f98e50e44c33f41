/*
 * Turns a purchase record and item count into a PaywallState whose first flag is true only above
 * one item.
 */
package app.billing2

import app.billing2.PaywallState
import app.database.AppPurchaseInfo
import app.billing.SubscriptionStatus as PaywallStatus
import java.time.LocalDateTime

class StatusClassifier : suspend (AppPurchaseInfo?, Int) -> PaywallState {

	override suspend fun invoke(info: AppPurchaseInfo?, itemCount: Int): PaywallState {
		if (info == null) {
			return PaywallState()
		}

		val now = LocalDateTime.now()
		val expiration = info.subscriptionExpirationDate
		val trialEnd = info.subscriptionGracePeriodExpirationDate

		// First match wins: a bought upgrade beats any dates, a future expiration beats the grace
		// date, and a grace date at or before now means EXPIRED.
		val status: PaywallStatus = when {
			info.didBuyUpgrade == true -> PaywallStatus.PAID
			expiration != null && expiration > now -> PaywallStatus.SUBSCRIBED
			trialEnd == null -> PaywallStatus.FREE
			trialEnd <= now -> PaywallStatus.EXPIRED
			else -> PaywallStatus.SUBSCRIBED
		}

		return PaywallState(itemCount > 1, status)
	}
}
