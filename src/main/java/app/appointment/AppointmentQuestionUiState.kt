package app.appointment

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * One question for the doctor as its row shows it: questionId is the question's text,
 * descriptions its notes, completed whether it was asked.
 */
data class AppointmentQuestionUiState(
    val guid: String,
    val sectionDate: LocalDate,
    val date: LocalDateTime,
    val deviceName: String?,
    val descriptions: String?,
    val questionId: String?,
    val completed: Boolean,
)
