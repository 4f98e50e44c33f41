package app.baby.feeding

import androidx.room.Embedded
import androidx.room.Relation
import app.database.Device

/**
 * A diaper record with the Device whose guid matches its deviceGUID; null when no such row exists.
 */
data class DiaperRecordWithDevice(
    @Embedded val record: DiaperRecord,
    @Relation(parentColumn = "deviceGUID", entityColumn = "guid")
    val device: Device?
)
