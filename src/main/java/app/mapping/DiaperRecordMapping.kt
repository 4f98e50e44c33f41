package app.mapping

import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperRecordWithDevice
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolColor
import app.baby.feeding.StoolConsistency
import app.diaper.DiaperRecordUIState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One diaper record as a row of the diaper history: the date and time formatted in the default
 * locale, the type, stool colour, rash and consistency decoded from the stored codes, the texture
 * tags by their labels, and whether a photo is stored with it.
 */
fun DiaperRecordWithDevice.toUIState(): DiaperRecordUIState {
    val timestamp = record.date ?: LocalDateTime.now()
    return DiaperRecordUIState(
        guid = record.guid,
        sectionDate = timestamp.toLocalDate(),
        date = timestamp.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
        deviceName = device?.name ?: "",
        startTime = timestamp.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
        type = DiaperType.toDiaperType(record.type),
        color = StoolColor.fromCode(record.color),
        rash = DiaperRash.fromCode(record.rash),
        consistency = StoolConsistency.TYPE_TAG.fromCode(record.texture).toConsistency() ?: DiaperConsistency.NONE,
        tags = record.getStyleTags().map { it.label },
        notes = record.notes,
        hasPhoto = record.imageData != null,
    )
}
