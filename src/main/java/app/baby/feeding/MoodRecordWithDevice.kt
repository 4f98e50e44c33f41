/*
 * Pairs a MoodRecord with the Device row whose guid equals the record's deviceGUID, so Room loads
 * both together.
 */
package app.baby.feeding

import androidx.room.Embedded
import androidx.room.Relation
import app.database.Device

data class MoodRecordWithDevice(
    @Embedded val record: MoodRecord,
    @Relation(parentColumn = "deviceGUID", entityColumn = "guid")
    val device: Device
)
