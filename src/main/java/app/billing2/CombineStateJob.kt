/*
 * Moves the launch state to EXISTING once the current child snapshot, the app purchase record, the
 * customer info and the paywall-exit flag allow it. combine waits until every source has emitted
 * once, and null customer info is filtered out, so nothing is decided before the first non-null
 * info. collectLatest drops an evaluation still running when newer values arrive.
 */
package app.billing2

import java.time.LocalDateTime
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

suspend fun SubscriptionViewModel.combineStateJob() {
    combine(
        repository.observeCurrentChildSnapshot(),
        repository.observeApp(),
        customerInfo.filterNotNull(),
        preferenceFlow
    ) { data, purchase, info, forceExit ->

        (data to purchase) to (info to forceExit)

    }.collectLatest { (local, remote) ->
        val (data, purchase) = local
        val (info, forceExit) = remote

        loaded = data != null
        val overLimit = info.entitlements.active["premium"] != null
        val lifetimePremium = purchase?.didBuyUpgrade == true
        val subscriptionPremium = purchase?.subscriptionExpirationDate
            ?.isAfter(LocalDateTime.now()) == true
        // Any one source suffices: with no active "premium" entitlement and didBuyUpgrade false,
        // an expiration date one day ahead still makes isPremium true.
        val isPremium = overLimit || lifetimePremium || subscriptionPremium

        // Existing data plus premium access or a dismissed paywall skips the paywall
        if (loaded && (isPremium || forceExit)) {
            // The state is only ever moved to EXISTING here, never back.
            mutableState.update {
                it.copy(state = ComposeAppState.EXISTING)
            }
        }

    }


}
