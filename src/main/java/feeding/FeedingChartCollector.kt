/*
 * Builds a pattern chart of feeding records for the view model's range, split by day and then by
 * two-hour slot, and publishes it to patternState. Records are loaded once, and each slot then
 * gets exactly one cell per record, so cell indices line up with the record list.
 */
package feeding

import androidx.compose.ui.graphics.Color
import app.baby.feeding.FeedingRecord
import app.baby.ui3.PatternChartUiState
import app.collection.createPatternRange
import app.schedule.ChartPoint
import app.schedule.PatternDay
import app.schedule.SleepChartDay
import app.util.AppUtils
import kotlinx.coroutines.flow.update

class FeedingChartCollector(private val viewModel: FeedingViewModel2) {
    fun collect() {
        val (start, end) = viewModel.range
        val records: List<FeedingRecord> = viewModel.feedingDao.getRecordsBetween(start, end)
        // A record that createPatternRange does not place in a slot becomes a transparent
        // zero-width point, so every slot keeps records.size cells.
        val days = viewModel.range.enumerateDays().sorted()
            .map { day ->
                val slots = AppUtils.getTwoHourSlots(day).map { slot ->
                    SleepChartDay(slot = slot, cells = records.map { record ->
                        createPatternRange(record, slot, slot.plusHours(2), null)
                            ?: ChartPoint(
                                start = 0f,
                                end = 0f,
                                color = Color.Transparent
                            )
                    })
                }
                PatternDay(day.toLocalDate(), slots)
            }
        // The lambda ignores the previous state, so the whole chart is replaced rather than
        // merged.
        viewModel.patternState.update {
            PatternChartUiState(days = days)
        }
    }
}
