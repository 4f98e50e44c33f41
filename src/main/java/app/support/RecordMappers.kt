/*
 * Turns a stored diagnosis record with its device into the screen's UI state, and gathers a diaper
 * record's stool textures from its texture value and its space-separated tags; the two functions
 * share no state.
 */
package app.support

import agenda.DiagnosisRecordUIState
import app.baby.feeding.DiaperRecord
import app.baby.feeding.StoolConsistency
import app.baby.feeding.StoolTexture
import app.baby.records.DiagnosisRecordWithDevice
import app.baby.records.IdNameRow
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

// Mappers from stored records to what the screens show (moved out of SharedHelpers, into which they
// had been merged).
fun DiagnosisRecordWithDevice.toEntity(): DiagnosisRecordUIState {
    val record = this.record
    val timestamp =  record.date ?: LocalDateTime.now()
    // An unmapped dg1Value makes the function return a default DiagnosisRecordUIState instead,
    // dropping guid, dates, device and notes; a null date falls back to now.
    return DiagnosisRecordUIState(
        guid = record.guid,
        localDate = timestamp.toLocalDate(),
        localDateTime = record.date ?: LocalDateTime.now(),
        deviceName = this.device.name ?: "N/A",
        token = record.notes,
        iconVector = IdNameRow.fromValue(record.dg1Value) ?: return DiagnosisRecordUIState(),
    )
}

/**
 * Texture-field entries come before tag entries, and toSet keeps first occurrences, so a SEEDY
 * texture plus a tag equal to SEEDY's label yield a single SEEDY.
 */
fun DiaperRecord.parseStyleTags(): List<StoolTexture> {
    val noteTags = this.tags?.split(" ") ?: emptyList()

    // Only the SEEDY, STICKY and CHUNKY consistencies map; any other value or a null texture adds
    // nothing.
    val amountTextures = (this.texture)?.let { amount ->
        when (StoolConsistency.fromValue(amount)) {
            StoolConsistency.SEEDY -> StoolTexture.SEEDY
            StoolConsistency.STICKY -> StoolTexture.STICKY
            StoolConsistency.CHUNKY -> StoolTexture.CHUNKY
            else -> null
        }
    }?.let { listOf(it) } ?: emptyList()

    val noteTextures = this.tags?.let {
        noteTags.mapNotNull { tag ->
            StoolTexture.values().firstOrNull { it.label == tag }
        }
    } ?: emptyList()

    // Combine and deduplicate
    return (amountTextures + noteTextures).toSet().toList()
}
