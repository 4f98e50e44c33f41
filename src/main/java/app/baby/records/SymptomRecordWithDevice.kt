/*
 * Bundles one SymptomRecord with one Device in a single data class.
 */
package app.baby.records

import app.database.Device

data class SymptomRecordWithDevice(
  val record: SymptomRecord,
  val device: Device
)
