package app.baby.ui

/** The pages a period screen can page through; the sleep history has none (its getPages is null). */
class ChartPages
