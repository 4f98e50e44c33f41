package app.baby.feeding

import androidx.room.Embedded
import androidx.room.Relation
import app.database.Device

/**
 * A sleep record with the Device whose guid matches its deviceGUID; null when no such row exists.
 */
data class SleepRecordWithDevice(
    @Embedded val record: SleepRecord,
    @Relation(parentColumn = "deviceGUID", entityColumn = "guid")
    val device: Device?
)
