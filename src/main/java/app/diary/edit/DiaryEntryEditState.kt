package app.diary.edit

import app.database.Gender
import app.diary.DiaryState
import app.age.Age
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The defaults describe a new, empty entry. The default age is rebuilt with today's date in the
 * locale's medium style whenever no age is passed.
 */
data class DiaryEntryEditState(
    val isEditingDuration: Boolean = false,
    val dateTime: LocalDateTime? = null,
    val isNew: Boolean = true,
    val title: String = "",
    val content: String? = null,
    val sourceID: Int? = null,
    val photo: ByteArray? = null, // The photo for this entry, if any
    val age: Age = Age(
        "common_age_not_born", 0, 0, 0, 0,
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now()),
        false, "", Gender.MALE
    ),
    val suggestion: DiaryState? = null, // The suggestion which is relevant for this entry, if any
    val suggestions: List<SummaryItem> = emptyList()
) {
    companion object {
        /**
         * A copy of [state] with the values whose bit in [mask] is clear (bit 1 dateTime, 3 title,
         * 4 content, 5 sourceID, 6 photo, 8 suggestion, 9 suggestions); a set bit keeps the state's value.
         */
        fun copyWith(
            state: DiaryEntryEditState, dateTime: LocalDateTime?, title: String?, content: String?,
            sourceID: Int?, photo: ByteArray?, suggestion: DiaryState?, suggestions: List<SummaryItem>?, mask: Int,
        ): DiaryEntryEditState = state.copy(
            dateTime = if (mask and 2 == 0) dateTime else state.dateTime,
            title = if (mask and 8 == 0) title!! else state.title,
            content = if (mask and 16 == 0) content else state.content,
            sourceID = if (mask and 32 == 0) sourceID else state.sourceID,
            photo = if (mask and 64 == 0) photo else state.photo,
            suggestion = if (mask and 256 == 0) suggestion else state.suggestion,
            suggestions = if (mask and 512 == 0) suggestions!! else state.suggestions,
        )
    }
}
