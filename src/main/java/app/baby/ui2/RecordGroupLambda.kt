package app.baby.ui2

import app.baby.feeding.DiaperRecordWithDevice
import app.diaper.DiaperSectionUIState
import app.diaper.HistoryViewModel
import app.filter.SummaryUIState
import app.util.toEpochMillis
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The diaper history's combine step: the records of the shown period (the state's date interval,
 * or the view model's range where the period has none) in one section a day, in the order the
 * query gives them (newest first), each headed by its date in the default locale's medium style.
 */
class RecordGroupLambda(
    private val viewModel: HistoryViewModel,
) : suspend (SummaryUIState, Any?) -> List<DiaperSectionUIState> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(state: SummaryUIState, records: Any?): List<DiaperSectionUIState> {
        val interval = state.dateInterval
        val range = viewModel.range
        val inPeriod = (records as List<DiaperRecordWithDevice>).filter {
            val date = it.record.date ?: return@filter false
            if (interval != null) {
                date.toEpochMillis() in interval.fromDate..interval.toDate
            } else {
                date >= range.start && date <= range.end
            }
        }
        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        return inPeriod
            .groupBy { (it.record.date ?: LocalDateTime.now()).toLocalDate() }
            .map { (day, dayRecords) -> DiaperSectionUIState(day, day.format(formatter), dayRecords) }
    }
}
