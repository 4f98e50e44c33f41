package agenda

import app.baby.records.NamedItem

class SymptomPhotoUiState(
    val symptom: NamedItem,
    val photo: ByteArray?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SymptomPhotoUIState)
            return false
        if (symptom != other.symptom)
            return false
        return photo.contentEquals(other.photo)
    }

    override fun hashCode(): Int {
        var result = symptom.hashCode()
        // contentHashCode hashes array contents and accepts a null photo.
        result = 31 * result + photo.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the bytes, or "null" when there is no photo.
        return "SymptomPhotoUIState(symptom=$symptom, photo=${photo.contentToString()})"
    }
}

/** The name the edit state's fields use. */
typealias SymptomPhotoUIState = SymptomPhotoUiState

/** The JPEG bytes, under the name the editor's screen reads. */
val SymptomPhotoUiState.data: ByteArray? get() = photo
