package app.feeding

import app.appointment.AppointmentEditViewModel
import feeding.BreastFeedingSaveCoroutine

/** The breast-feeding editor's delete: the record is stored as removed, then a sync starts. */
suspend fun breastFeedingSaveCoroutine(viewModel: AppointmentEditViewModel) = BreastFeedingSaveCoroutine(viewModel).run()
