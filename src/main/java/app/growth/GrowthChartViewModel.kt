package app.growth

/**
 * The growth chart route's view model (ComposableRoute's growth chart case): GrowthViewModel holds
 * the chart's state (age group, measurement, reference percentiles and records) and its selection.
 */
typealias GrowthChartViewModel = GrowthViewModel

/** The chart's state as the chart screen names it. */
typealias GrowthChartUiState = GrowthChartUIState
