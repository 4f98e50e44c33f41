/*
 * Pairs one medication record with its device, as the record flows emit.
 */
package app.baby.records

import app.database.Device

data class MedicationRecordWithDevice(
    val record: MedicationRecord,
    val device: Device
)
