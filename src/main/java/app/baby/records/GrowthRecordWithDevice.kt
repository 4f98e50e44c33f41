/*
 * Pairs a growth record, which may be null, with its device.
 */
package app.baby.records

import app.database.Device

data class GrowthRecordWithDevice(
    val record: GrowthRecord?,
    val device: Device
)
