package app.backup

import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecordWithDevice
import app.filter.SummaryUIState
import app.pumping.PumpingTrackerViewModel
import app.sleep.SleepHistoryViewModel

/**
 * The combine step of a history screen: the records the view model's query emits, grouped into
 * per-day sections inside its range whenever the records or the screen state change. kind 1
 * groups pumping records (dailyPumpingSummaries), any other kind sleep records
 * (dailySleepSummaries). completion is the unused continuation of the lowered form.
 */
class DailySummaryCollector(
    private val source: Any,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (Any?, SummaryUIState) -> List<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(records: Any?, state: SummaryUIState): List<Any> = when (kind) {
        1 -> dailyPumpingSummaries(source as PumpingTrackerViewModel, records as List<PumpingRecordWithDevice>)
        else -> dailySleepSummaries(source as SleepHistoryViewModel, records as List<SleepRecordWithDevice>)
    }
}
