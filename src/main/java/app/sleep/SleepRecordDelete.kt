package app.sleep

import app.appointment.AppointmentEditViewModel

/** The sleep editor's delete: the record is stored as removed, then a sync starts (SleepRecordSaver). */
suspend fun sleepRecordSaver(viewModel: AppointmentEditViewModel) = SleepRecordSaver(viewModel)()
