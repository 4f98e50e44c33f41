package agenda

import app.baby.records.NamedItem
import java.time.LocalDateTime

/**
 * Defaults describe a new record with no date, notes, symptoms or photos.
 */
data class SymptomRecordEditUiState(
    val isEditingDuration: Boolean = false,
    val isSelectingSymptoms: Boolean = false,
    val dateTime: LocalDateTime? = null,
    val notes: String = "",
    val isNew: Boolean = true,
    val symptoms: List<NamedItem> = emptyList(),
    val photoRecords: List<SymptomPhotoUIState> = emptyList(),
    val fullScreen: SymptomPhotoUIState? = null,
) {
    /**
     * The form RecordsLoadCoroutine builds a loaded record's state with: the fields it reads from the
     * record, the others at their defaults. The last argument is the loader's mask of those defaults.
     */
    constructor(
        dateTime: LocalDateTime?,
        notes: String,
        isNew: Boolean,
        symptoms: List<NamedItem>,
        photoRecords: List<SymptomPhotoUiState>,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) : this(dateTime = dateTime, notes = notes, isNew = isNew, symptoms = symptoms, photoRecords = photoRecords)
}

/** The other names the symptom editor's screen and view model use for these fields. */
val SymptomRecordEditUiState.showSheet: Boolean get() = isSelectingSymptoms
val SymptomRecordEditUiState.selectedPhoto: SymptomPhotoUiState? get() = fullScreen
val SymptomRecordEditUiState.photos: List<SymptomPhotoUiState> get() = photoRecords
fun SymptomRecordEditUiState.copy(photo: SymptomPhotoUiState?) = copy(fullScreen = photo)
