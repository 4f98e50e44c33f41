package app.chart.data

/** A chart's data model, handed to [app.chart.ChartStyle] callbacks. */
interface ChartModel
