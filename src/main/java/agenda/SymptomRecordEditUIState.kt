package agenda

import app.baby.records.NamedItem
import java.time.LocalDateTime

/**
 * Defaults describe a new record with no date, notes, symptoms or photos.
 */
data class SymptomRecordEditUIState(
    val isEditingDuration: Boolean = false,
    val isSelectingSymptoms: Boolean = false,
    val dateTime: LocalDateTime? = null,
    val notes: String = "",
    val isNew: Boolean = true,
    val symptoms: List<NamedItem> = emptyList(),
    val photoRecords: List<SymptomPhotoUIState> = emptyList(),
    val fullScreen: SymptomPhotoUIState? = null,
)
