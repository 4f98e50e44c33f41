package app.events

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDate
import java.time.LocalDateTime

/*
 * The event report by e-mail as app.diary.edit.DiaryViewModelEmailComposer (kind 4) reads it: the
 * members that collector calls. Nothing in the build hands it events yet.
 */
class EventExportViewModel(val context: Context) {
    val uiState = MutableStateFlow(EventExportUIState(""))
}

data class EventExportUIState(val emailBody: String)

/** An event of the report: when, what (its line's text) and its note. */
interface EventEntry {
    val dateTime: LocalDateTime
    val note: String?
    fun describe(): String
}

data class EventMonth(val date: LocalDate, val title: String, val entries: List<EventEntry>)
