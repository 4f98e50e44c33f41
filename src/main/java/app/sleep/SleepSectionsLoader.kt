/*
 * Builds the sleep pattern chart for the view model's range: it loads that range's records once,
 * lays out each day as two-hour blocks, and publishes the result to patternFlow.
 */
package app.sleep

import androidx.compose.ui.graphics.Color
import app.baby.feeding.SleepRecord
import app.baby.ui3.PatternChartUiState
import app.chart.ChartMath
import app.schedule.ChartPoint
import app.schedule.PatternDay
import app.schedule.SleepChartDay
import app.theme.AppColors
import app.util.AppUtils
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class SleepSectionsLoader(val viewModel: SleepOverviewViewModel) {
    suspend operator fun invoke() {
        // Every block scans this whole list, not only the records of its own day.
        val records = viewModel.sleepDao.getRecordsBetween(
            viewModel.range.start, viewModel.range.end
        )

        // Each block gets one point per fetched record, and where chartPoint returns null a
        // transparent point at 0,0 stands in, so with 3 records every block holds exactly 3
        // points.
        val days = viewModel.range.enumerateDays().toList()
        // One row per day, split into two-hour blocks, with one chart point per record in each block
        val patternDays = days.map { date: LocalDateTime ->
            PatternDay(
                date.toLocalDate(), AppUtils.getTwoHourSlots(date).map { dayBlock: LocalDateTime ->
                    SleepChartDay(
                        dayBlock,
                        records.map { rec: SleepRecord ->
                            ChartMath.chartPoint(
                                rec.start,
                                rec.startTime,
                                dayBlock,
                                dayBlock.plusHours(2L),
                                AppColors.sleepColor
                            ) ?: ChartPoint(0f, 0f, Color.Transparent)
                        }
                    )
                }
            )
        }
        // The previous chart state is ignored and replaced in one update.
        viewModel.patternFlow.update { PatternChartUiState(patternDays) }
    }
}
