/*
 * Editable temperature form state; its all-default instance is the untouched state that
 * TemperatureEditLoader replaces on load.
 */
package agenda

import app.baby.records.IdNameEntry
import java.time.LocalDateTime

data class TemperatureRecordEditUIState(
    val isEditingDuration: Boolean = false,
    val dateTime: LocalDateTime? = null,
    val notes: String = "",
    val isNew: Boolean = true,
    val temperature: String = "",
    val route : IdNameEntry? = null
)
