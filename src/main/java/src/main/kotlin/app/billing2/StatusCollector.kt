package app.billing2

import app.billing2.PaywallState
import app.database.ReminderAlert
import app.billing.SubscriptionStatus as PaywallStatus
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDateTime
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Type 0 expects a PaywallState and any other type a nullable ReminderAlert. A mismatched value
 * throws ClassCastException.
 */
class StatusCollector(private val owner: BasePaywallViewModel, private val type: Int) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?) {
		when (type) {
			0 -> {
				val j = owner
				val status = (value as PaywallState).status
				j.subscriptionStatus = status

				val unlocked = (status == PaywallStatus.PAID
							|| status == PaywallStatus.SUBSCRIBED)

				j.settings2.isPremium = unlocked

				if (unlocked) {
					// The paywall dialog is hidden on unlock but never shown again here when locked.
					j.hideDialog()
				}
			}
			else -> {
				val j = owner
				val entry = value as ReminderAlert?
				var isActive = false
				val dateTime = entry?.date

				if (dateTime != null) {
					// An entry counts as active only if its time is in the future. A null entry or
					// time gives false.
					isActive = dateTime > LocalDateTime.now()
				}
				// Each emission creates its own executor. The update runs one second later on that
				// thread, not in the coroutine.
				val executor = Executors.newSingleThreadScheduledExecutor()
				executor.schedule(Runnable { j.setBusy(isActive) }, 1L, TimeUnit.SECONDS)
				// the delayed task still runs after shutdown; this only releases the thread
				executor.shutdown()
			}
		}
	}
}
