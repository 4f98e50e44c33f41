/*
 * Tracks which chart period and date range are shown, stepping an anchor date through the period
 * and recomputing range after every change. Every recomputation passes isCurrent except the probe
 * in selectPeriod, which uses false only to measure the new period's length.
 */
package app.billing2

import android.app.Application
import app.baby.ui.Category
import app.baby.ui.ChartPeriod
import app.baby.ui.DateInterval as DateRange
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * buildUiState returns null, so CollectChartJob ends at once for this model.
 */
open class ChartPeriodViewModel(application: Application) : BasePaywallViewModel(application) {
	var isCurrent = false
	var period: ChartPeriod = ChartPeriod.LASTWEEK
	var anchorDate: LocalDateTime = LocalDateTime.now()
	var range: DateRange = ChartPeriod.LASTWEEK.rangeOf(LocalDateTime.now(), false)

	override fun buildUiState(): Category? = null

	override fun setBusy(busy: Boolean) {}

	open fun showPrevious() {
		anchorDate = period.previous(anchorDate)
		range = period.rangeOf(anchorDate, isCurrent)
	}

	open fun showNext() {
		anchorDate = period.next(anchorDate)
		range = period.rangeOf(anchorDate, isCurrent)
	}

	// keeps the anchor at the same offset from today within the new period's length
	open fun selectPeriod(period: ChartPeriod) {
		val today = LocalDate.now()
		val toDays = ChronoUnit.DAYS.between(anchorDate.toLocalDate(), today)
		val range = period.rangeOf(anchorDate, false)
		val toDays1 = ChronoUnit.DAYS.between(range.start, range.end)
		// Example: the anchor is 10 days before today and the new period's start and end are 6
		// days apart, so offset is 10 % 7 = 3 and the anchor moves 3 days later.
		val offset = toDays % (toDays1 + 1)

		anchorDate = anchorDate.plusDays(offset)
		this.period = period
		this.range = period.rangeOf(anchorDate, isCurrent)
	}
}
