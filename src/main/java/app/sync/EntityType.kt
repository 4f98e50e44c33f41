package app.sync

/**
 * The record kinds whose photos sync, under the entity names stored in worker input and read back
 * by PreferenceStore.entityTypeFor.
 */
enum class EntityType(private val storedName: String) {
    DIARY_ENTRY("DiaryEntry"),
    DIAPER("ChangingRecord"),
    SYMPTOM("SymptomRecord"),
    CHILD("Child");

    fun entityName(): String = storedName
}
