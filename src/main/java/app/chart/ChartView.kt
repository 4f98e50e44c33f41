package app.chart

import android.app.Application
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel

/** The tracker category a view model reports (BasePaywallViewModel's Category). */
typealias UiCategory = Category

/**
 * A tracker view model under the paywall that reports its category as uiCategory: the base of the
 * milestone summary (DevelopmentViewModel) and the views TrackerGroupBuilder builds for.
 */
abstract class ChartView(application: Application) : BasePaywallViewModel(application) {
    abstract fun uiCategory(): UiCategory?

    override fun buildUiState(): Category? = uiCategory()
}
