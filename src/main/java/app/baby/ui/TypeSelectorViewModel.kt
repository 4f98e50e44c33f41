/*
 * A ViewModel on the paywall base whose busy hook does nothing and whose UI-state builder returns
 * null.
 */
package app.baby.ui

import android.app.Application
import app.billing2.BasePaywallViewModel

class TypeSelectorViewModel(application: Application) : BasePaywallViewModel(application) {

    override fun setBusy(busy: Boolean) {
    }

    override fun buildUiState() = null
}
