package app.ui.detail

import app.diaper.TotalsUiState
import app.filter.SummaryUIState

/*
 * The diaper totals under the names the detail's stats list reads.
 */

/** Diaper totals hold no feed volume, so the totals card shows no volume line. */
val TotalsUiState.feedMl: Double get() = 0.0
val TotalsUiState.totalDiapers: Int get() = wet + poopy + mixed + dry
val TotalsUiState.wetDiapers: Int get() = wet
val TotalsUiState.wetDiapersAverage: Double get() = avgWet
val TotalsUiState.poopyDiapers: Int get() = poopy
val TotalsUiState.poopyDiapersAverage: Double get() = avgPoopy
val TotalsUiState.emptyDiapers: Int get() = dry
val TotalsUiState.emptyDiapersAverage: Double get() = avgDry

/** Details (the averages on their own lines) show where the period has averages: not for one day. */
val SummaryUIState.showDetails: Boolean get() = displaysAverage
