package app.intent

import app.appointment.AppointmentEditViewModel
import app.screens3.deleteMood

/** The mood editor's delete: the mood is stored as removed, then a sync starts (deleteMood). */
suspend fun moodRecordSaver(viewModel: AppointmentEditViewModel) = deleteMood(viewModel)
