/*
 * Marks the view model's record removed and touched, writes it in a Room transaction, then starts
 * a sync; the row stays, but the list query filters it out by isRemoved = 0.
 */
package app.growth

import android.app.Application
import app.baby.records.RecordWriteTask
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.sync.SyncManager2

suspend fun deleteGrowthRecord(viewModel:GrowthRecordEditViewModel) {
    viewModel.record.apply {
        isRemoved = true
        touch()
    }
    val recordDao = viewModel.recordDao
    CoroutinesRoom.execute(recordDao.container as RoomDatabase, true, RecordWriteTask(recordDao, viewModel.record, 1))
    SyncManager2.getInstance().runSync(viewModel.getApplication<Application>().applicationContext)


}
