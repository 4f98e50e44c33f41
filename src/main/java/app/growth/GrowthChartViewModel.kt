package app.growth

import android.app.Application

/**
 * The growth chart route's view model (ComposableRoute's growth chart case): GrowthViewModel holds
 * the chart's state (age group, measurement, reference percentiles and records) and its selection.
 * The route touches the companion before it builds one.
 */
class GrowthChartViewModel(application: Application) : GrowthViewModel(application) {
    companion object
}

/** The chart's state as the chart screen names it. */
typealias GrowthChartUiState = GrowthChartUIState
