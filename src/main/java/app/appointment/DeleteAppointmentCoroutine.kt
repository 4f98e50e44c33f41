package app.appointment

import android.app.Application
import androidx.room.CoroutinesRoom
import app.appointment2.question
import app.appointment2.writeQuestion
import app.baby.records.QuestionWriteTask
import app.db.DbQueryUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The editor's delete: marks the stored record removed (the question in kind 0, the appointment
 * in kind 1), writes it and starts a sync.
 */
class DeleteAppointmentCoroutine(
    private val viewModel: AppointmentEditViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.kind == 0) {
            viewModel.question.isRemoved = true
            viewModel.question.touch()
            writeQuestion(viewModel, 1)
            return
        }
        val record = viewModel.sleepRecord
        record.isRemoved = true
        record.touch()
        CoroutinesRoom.execute(viewModel.dao.database, true, QuestionWriteTask(viewModel.dao, record, 1))
        DbQueryUtil.syncManager().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
