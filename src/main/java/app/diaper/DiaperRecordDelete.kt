package app.diaper

import app.appointment.AppointmentEditViewModel

/** The diaper editor's delete: the record is stored as removed, then a sync starts (DataResetter). */
suspend fun appointmentEdit(viewModel: AppointmentEditViewModel) = DataResetter(viewModel)()
