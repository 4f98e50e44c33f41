package app.model

/** The growth chart screen's view model: the growth view model draws the chart too. */
typealias GrowthViewModel = app.growth.GrowthViewModel
