/*
 * Copies the edit screen's uiState onto the view model's measureRecord, writes the record through
 * EventWriteTask with CoroutinesRoom.execute, then starts a sync. It relies on RecordEditLoader
 * having set both measureRecord and uiState.
 */
package app.diaper

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.EventWriteTask
import app.baby.feeding.StoolTexture
import androidx.room.CoroutinesRoom
import app.sync.SyncManager2
import java.time.LocalDateTime

/** Saves a record. */
internal class RecordSaver(val viewModel: AppointmentEditViewModel) {

    suspend operator fun invoke() {
        val writeRecord = viewModel.measureRecord
        val uiState: DiaperRecordEditUIState = viewModel.uiState.value

        // commit to database
        writeRecord.date = uiState.startDateTime ?: LocalDateTime.now()
        // Empty notes are stored as null.
        writeRecord.notes = uiState.notes.ifEmpty { null }
        writeRecord.type = uiState.type.code
        writeRecord.color = uiState.color.colorCode
        writeRecord.texture = uiState.consistency.code
        writeRecord.rash = uiState.rash.code
        // Two textures become their two labels separated by one space. An empty list gives an
        // empty string.
        uiState.tags.joinToString(
            " ",
            transform = RecordFieldSelector.SELECT_CODE as (StoolTexture) -> CharSequence
        ).also {
            writeRecord.tags = it
        }
        val photo = viewModel.uiState.value.photo
        writeRecord.storePhoto(photo, viewModel.profileDao, true)
        val isNew = viewModel.uiState.value.isNew
        // A new record is written with a third argument of 0. An existing record is touched first
        // and then written with 1.
        if (isNew) {
            CoroutinesRoom.execute(
                viewModel.dao.database, true,
                EventWriteTask(viewModel.dao, writeRecord, 0)
            )
        } else {
            writeRecord.touch()
            CoroutinesRoom.execute(
                viewModel.dao.database, true,
                EventWriteTask(viewModel.dao, writeRecord, 1)
            )
        }
        // The sync starts only after the suspended write has returned.
        SyncManager2.instance.runSync(
            viewModel.application.applicationContext
        )
    }

}
