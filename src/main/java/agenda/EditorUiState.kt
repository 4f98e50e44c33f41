package agenda

import app.baby.records.IdNamePair
import java.time.LocalDateTime

/**
 * The medication editor's form: a null dateTime is saved as the current time, quantityText is
 * the amount as typed, unit the chosen dosage unit; the screen names them title, amount and
 * selectedItem.
 */
data class EditorUiState(
    val dateTime: LocalDateTime? = null,
    val notes: String = "",
    val isNew: Boolean = true,
    val label: String = "",
    val quantityText: String = "",
    val unit: IdNamePair? = null,
    /** The dosage-unit sheet is open. */
    val isSaving: Boolean = false,
    /** Names offered for the medication (SheetItemsLambda's kind 4); nothing loads any yet. */
    val suggestions: List<String> = emptyList(),
)

val EditorUiState.title: String get() = label
val EditorUiState.amount: String get() = quantityText
val EditorUiState.selectedItem: IdNamePair? get() = unit
