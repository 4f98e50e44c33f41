/*
 * Bundles one AppointmentQuestionRecord with one Device in a single data class.
 */
package app.baby.records

import app.database.Device

data class AppointmentQuestionRecordWithDevice(
  val record: AppointmentQuestionRecord,
  val device: Device
)
