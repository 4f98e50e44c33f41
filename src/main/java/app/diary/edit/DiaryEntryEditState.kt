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
)
