package app.diaper

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.EventWriteTask
import app.baby.feeding.StoolTexture
import app.coroutine.NetworkUtils
import app.sync.SyncManager2
import java.time.LocalDateTime

/** Saves a record. */
internal class RecordSaver(val viewModel: AppointmentEditViewModel) {

    suspend operator fun invoke() {
        val writeRecord = viewModel.measureRecord
        val uiState: DiaperRecordEditUIState = viewModel.uiState.value

        // commit to database
        writeRecord.dateTime = uiState.startDateTime ?: LocalDateTime.now()
        // Empty notes are stored as null.
        writeRecord.notes = uiState.notes.ifEmpty { null }
        writeRecord.diaperType = uiState.type.code
        writeRecord.color = uiState.color.code
        writeRecord.amount = uiState.consistency.code
        writeRecord.texture = uiState.rash.code
        // Tag labels are joined with single spaces, for example "a" and "b" give "a b".
        uiState.tags.joinToString(
            " ",
            transform = RecordFieldSelector.SELECT_CODE as (StoolTexture) -> CharSequence
        ).also {
            writeRecord.note = it
        }
        val photo = viewModel.uiState.value.photo
        writeRecord.storePhoto(photo, viewModel.profileDao, true)
        val isNew = viewModel.uiState.value.isNew
        // New records are written without touch. Existing ones are touched first and written with
        // the same mode that DataResetter uses.
        if (isNew) {
            NetworkUtils.withTransaction(
                viewModel.dao.database,
                EventWriteTask(viewModel.dao, writeRecord, 0)
            )
        } else {
            writeRecord.touch()
            NetworkUtils.withTransaction(
                viewModel.dao.database,
                EventWriteTask(viewModel.dao, writeRecord, 1)
            )
        }
        // Sync starts only after the write transaction returns.
        SyncManager2.instance.runSync(
            viewModel.application.applicationContext
        )
    }

}
