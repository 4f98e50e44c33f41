package app.baby.records

import app.database.Device

/**
 * Pairs an appointment question record with its Device row.
 */
data class AppointmentQuestionRecordWithDevice(
  val record: NoteEntry,
  val device: Device
)
