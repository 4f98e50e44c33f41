package app.ui.summary

import C.call
import androidx.compose.runtime.Composer
import app.baby.records.SummaryPeriod
import app.ui2.PeriodHeader

/** The health trends' period card (PeriodHeader) in the compiled form the trends list calls it. */
object SummaryCards {
    @Suppress("UNUSED_PARAMETER")
    fun SummaryCard(period: SummaryPeriod, composer: Composer?, changed: Int): Unit =
        composer.call<Unit> { PeriodHeader(period) }
}
