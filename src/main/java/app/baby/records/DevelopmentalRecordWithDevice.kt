package app.baby.records

import app.database.Device

// A developmental record paired with a device
data class DevelopmentalRecordWithDevice(
    val record: DevelopmentalRecord,
    val device: Device?
)
