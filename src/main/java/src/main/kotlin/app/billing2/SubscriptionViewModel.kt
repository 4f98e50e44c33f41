/*
 * Holds the launch UI state and latest RevenueCat customer info, and copies premium entitlement
 * changes into the stored purchase record. Init starts state combining, device counting and cache
 * warm-up on the IO dispatcher, plus DelayedStatusUpdate, which moves the state to NEW if loaded
 * is still false after a second. Each customer-info callback stores the info, then runs
 * syncExpiration on the IO dispatcher.
 */
package app.billing2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.billing.updatePurchaseInfo
import app.premium.PaywallViewModel
import app.profile.PreferenceStore
import app.util.toLocalDateTime
import com.obreno.apps.baby.model.BabyDatabase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class SubscriptionViewModel(application: Application) : AndroidViewModel(application),
	UpdatedCustomerInfoListener {

	var loaded = false
	val mutableState = MutableStateFlow(LaunchUIState(ComposeAppState.INITIAL))
	val state = mutableState.asStateFlow()
	val mutableCustomerInfo = MutableStateFlow<CustomerInfo?>(null)
	val customerInfo = mutableCustomerInfo.asStateFlow()
	/**
	 * callbackFlow is cold, so collectExitFlagJob runs anew for each collector of this flow.
	 */
	val preferenceFlow = callbackFlow {
		collectExitFlagJob(
			this, PreferenceStore.getInstance().getPreferences(getApplication<Application>())
		)
	}
	val repository = BabyDatabase.getDatabase(application).dataDao()

	init {
		viewModelScope.launch(Dispatchers.IO) { combineStateJob() }
		viewModelScope.launch(Dispatchers.IO) { observeDeviceCountJob(application) }
		viewModelScope.launch(Dispatchers.IO) { warmUpCacheJob(application) }
		// Falls back to the NEW stage when nothing has loaded within a second.
		viewModelScope.launch(Dispatchers.IO, block = DelayedStatusUpdate(this))
	}

	/**
	 * Run on every "sync" broadcast: checks the launch state again once the synced records are in.
	 */
	suspend fun sync() {
		delayedRefreshJob()
	}

	override fun onReceived(customerInfo: CustomerInfo) {
		this.mutableCustomerInfo.value = customerInfo

		viewModelScope.launch(Dispatchers.IO) {
			syncExpiration(customerInfo)
		}
	}

	suspend fun syncExpiration(customerInfo: CustomerInfo) {
		// Without a stored purchase record, the customer info is not written anywhere.
		val appPurchaseInfo = repository.app ?: return

		val localExpiration = appPurchaseInfo.subscriptionExpirationDate

		// Without a "premium" entitlement, neither the expiration nor the upgrade flag is touched.
		val premiumEntitlement = customerInfo.entitlements["premium"] ?: return

		val expirationDate = premiumEntitlement.expirationDate
		if (expirationDate != null) {
			val remoteExpiration = expirationDate.toLocalDateTime()
			// Only ever moves the local expiration later; an older remote date leaves the record
			// as it is.
			if (localExpiration == null || localExpiration < remoteExpiration) {
				appPurchaseInfo.subscriptionExpirationDate = remoteExpiration
				repository.updatePurchaseInfo(appPurchaseInfo)
				PaywallViewModel.instance
					.refresh(getApplication<Application>().applicationContext)
			}
		}

		// only a lifetime entitlement without expiration on a record explicitly marked unpaid
		if (premiumEntitlement.expirationDate != null
			|| !premiumEntitlement.isActive
			|| appPurchaseInfo.didBuyUpgrade != false
		) {
			return
		}
		appPurchaseInfo.didBuyUpgrade = true
		repository.updatePurchaseInfo(appPurchaseInfo)
		PaywallViewModel.instance
			.refresh(getApplication<Application>().applicationContext)
	}
}
