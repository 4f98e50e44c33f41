package app.baby.activity

import app.appointment.AppointmentEditViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * SaveEditStateJob in the form of a coroutine block, as `launch(block = SaveEditStateJob(viewModel,
 * null))` takes it; the second argument is the (unused) continuation of that form.
 */
internal fun SaveEditStateJob(
    viewModel: AppointmentEditViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { SaveEditStateJob(viewModel).save() }

/** RefreshWidgetsJob (the activity editor's delete) in the form of a coroutine block. */
internal fun RefreshWidgetsJob(
    viewModel: AppointmentEditViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { RefreshWidgetsJob(viewModel).run() }
