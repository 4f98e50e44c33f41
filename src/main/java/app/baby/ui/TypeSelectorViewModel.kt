package app.baby.ui

import android.app.Application
import app.billing2.BasePaywallViewModel
import kotlinx.coroutines.flow.Flow

/** What the destination lists read: the current child (its gender words the descriptions). */
typealias TypeSelectorUiState = ChildUiState

class TypeSelectorViewModel(application: Application) : BasePaywallViewModel(application) {
    val uiState: Flow<TypeSelectorUiState> get() = childState

    /**
     * Busy changes are ignored, and no paywall UI state is built.
     */
    override fun setBusy(busy: Boolean) {
    }

    override fun buildUiState() = null
}
