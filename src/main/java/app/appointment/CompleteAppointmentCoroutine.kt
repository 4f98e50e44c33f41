package app.appointment

import app.appointment2.question
import app.appointment2.writeQuestion
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The question editor's complete: marks the stored question completed, writes it and syncs. */
class CompleteAppointmentCoroutine(
    private val viewModel: AppointmentEditViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.question.flagged = true
        viewModel.question.touch()
        writeQuestion(viewModel, 1)
    }
}
