/*
 * Room query result that pairs a temperature record with its device by deviceGUID; the device may
 * be null.
 */
package app.baby.records

import androidx.room.Embedded
import androidx.room.Relation
import app.database.Device

data class TemperatureRecordWithDevice(
    @Embedded val record: TemperatureRecord,
    @Relation(parentColumn = "deviceGUID", entityColumn = "guid")
    val device: Device?
)
