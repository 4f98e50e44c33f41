/*
 * Pairs an immunization record with the Device whose guid matches its deviceGUID.
 */
package app.baby.records

import androidx.room.Embedded
import androidx.room.Relation
import app.database.Device

data class ImmunizationRecordWithDevice(
    @JvmField @Embedded
    val record: ImmunizationRecord,
    @JvmField @Relation(parentColumn = "deviceGUID", entityColumn = "guid")
    val device: Device
)
