package app.baby.ui2

import feeding.FeedingDaySummary
import app.baby.feeding.FeedingRecordWithDevice as FeedingEntry
import feeding.FeedingSectionUIState as FeedingSectionUiState
import feeding.FeedingTrackerHistoryUIState
import feeding.FeedingTrackerViewModel
import app.baby.feeding.FoodReaction
import app.baby.feeding.toCacheControl
import app.billing2.ChartPeriodViewModel as ChartView
import feeding.contains
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The feeding history's day sections, built for a FeedingTrackerViewModel (this was TrackerGroupBuilder's
 * second method): its uiState, which ListBuilderContent's type 14 lists.
 */
internal class FeedingSectionBuilder(private val viewModel: ChartView) {
    fun buildSummary(
        records: List<FeedingEntry>,
        uiState: FeedingTrackerHistoryUIState
    ): List<FeedingSectionUiState> {
        val feedingViewModel = viewModel as FeedingTrackerViewModel

        // 1. Filter by the selected date range and by food reaction
        val filtered = records
            .filter { entry: FeedingEntry -> feedingViewModel.dateRange.contains(entry.record.date) }
            .filter { entry: FeedingEntry ->
                uiState.reaction == FoodReaction.NONE || entry.record.foodReaction == uiState.reaction.code
            }

        // 2. Extract and sort dates
        val datesSorted = filtered
            .map { it.record.date?.toLocalDate() ?: LocalDate.now() }
            .distinct()
            .sortedDescending()

        // Localized medium style, so headers follow the device locale.
        val datePattern = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

        // Sections go newest date first; entries without a date are counted under today, both when
        // listing dates and when gathering each day.
        val sections = mutableListOf<FeedingSectionUiState>()

        // 3. Build a section for each date
        datesSorted.forEach { date ->
            // Find records for this specific date
            val dayRecords = filtered.filter { (it.record.date?.toLocalDate() ?: LocalDate.now()) == date }
            val uiRecords = dayRecords.map { entry -> entry.toCacheControl(null) }
            // add returns the summary to keep, so the loop reassigns it for each entry rather than
            // mutating it.
            var summary = FeedingDaySummary()
            for (entry in dayRecords) {
                summary = summary.addRecord(entry.record)
            }

            sections.add(
                element = FeedingSectionUiState(
                    date,
                    datePattern.format(date),
                    summary.total,
                    summary.breastCount,
                    summary.bottleCount,
                    // In ml: the header shows it in the device's unit.
                    summary.amount,
                    summary.duration,
                    ArrayList(uiRecords),
                )
            )
        }

        // Empty when nothing passes the date range and reaction filters.
        return sections
    }
}
