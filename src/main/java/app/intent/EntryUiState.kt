package app.intent

import java.time.LocalDateTime

/**
 * A row of the mood history (EntryRows.EntryRow): when, the device ([detail]), the [summary] line,
 * the mood's length in seconds ([amount]), the mood ([item]) and its note; [guid] opens its editor.
 */
data class EntryUiState(
    val guid: String,
    val date: LocalDateTime,
    val detail: String,
    val summary: String,
    val amount: Double?,
    val item: Item,
    val note: String?,
) {
    /** The mood a row names. */
    data class Item(val name: String)
}
