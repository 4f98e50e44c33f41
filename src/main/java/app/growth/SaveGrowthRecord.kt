/*
 * Copies the edited values into the view model's record, writes it in a Room transaction and then
 * starts a sync. dateTime, notes and isNew are read from the view model's state when this is
 * called, so the load must have finished first.
 */
package app.growth

import android.app.Application
import app.baby.records.RecordWriteTask
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.sync.SyncManager2
import java.time.LocalDateTime

suspend fun saveGrowthRecord(viewModel:GrowthRecordEditViewModel,
                             kgWeight:Double?, cmHeight:Double?, cmHead:Double?) {
    viewModel.record.apply {
        // Use default metric values, a zero value is stored as no value
        weight = if (kgWeight == 0.0) null else kgWeight
        height = if (cmHeight == 0.0) null else cmHeight
        head = if (cmHead == 0.0) null else cmHead
        date = viewModel.mutableUiState.value.dateTime ?: LocalDateTime.now()
        notes = viewModel.mutableUiState.value.notes.ifEmpty { null }
    }

    val isNew = viewModel.mutableUiState.value.isNew

    val recordDao = viewModel.recordDao
    // Only an existing record is touched before the write, and the two branches pass different
    // last arguments to RecordWriteTask.
    if (isNew) {
        CoroutinesRoom.execute(recordDao.container as RoomDatabase, true, RecordWriteTask(recordDao, viewModel.record, 0))
    }
    else {
        viewModel.record.touch()
        CoroutinesRoom.execute(recordDao.container as RoomDatabase, true, RecordWriteTask(recordDao, viewModel.record, 1))
    }

    SyncManager2.getInstance().runSync(viewModel.getApplication<Application>().applicationContext)
}
