package app.growth

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The growth report by e-mail: the growth tracker's view model hands the current child's
 * measurements to app.diary.edit.DiaryViewModelEmailComposer (kind 3), which writes the body,
 * month by month, into [uiState]; the tracker's bar sends it.
 */
class GrowthExportViewModel(val context: Context) {
    val uiState = MutableStateFlow(GrowthExportUIState(""))
}

/** The report's state holds only the prepared e-mail body, as the tracker's does. */
typealias GrowthExportUIState = GrowthTrackerUIState

/** One measurement of the report with its percentiles (fractions, null where there is none). */
data class GrowthMeasurement(
    val dateTime: LocalDateTime?,
    val weight: Double?,
    val height: Double?,
    val headCircumference: Double?,
    val weightPercentile: Double?,
    val heightPercentile: Double?,
    val headCircumferencePercentile: Double?,
    val note: String?,
)

/** The measurements of one calendar month, starting on [date], titled e.g. "May 2026". */
data class GrowthMonth(val date: LocalDate, val title: String, val measurements: List<GrowthMeasurement>)

/** A row of the tracker's list as a measurement of the report. */
fun GrowthRecordUIState.toMeasurement() =
    GrowthMeasurement(date, weight, height, head, weightPercentile, heightPercentile, headPercentile, notes)
