/*
 * Pairs a diagnosis record, which may be null, with its device.
 */
package app.baby.records

import app.database.Device

data class DiagnosisRecordWithDevice(
    val record: DiagnosisRecord?,
    val device: Device
)
