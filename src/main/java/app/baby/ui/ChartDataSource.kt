package app.baby.ui

/**
 * Where a summary screen's chart takes its records from.
 */
interface ChartDataSource
