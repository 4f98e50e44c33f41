package app.activity

import app.baby.activity.ActivityRecordUIState
import java.time.LocalDate

/** One month of the activity history (ForecastMapper's mode 13): its first day, its heading and its rows. */
data class ActivitySectionUiState(
    val date: LocalDate,
    val dateString: String,
    val records: List<ActivityRecordUIState>,
)
