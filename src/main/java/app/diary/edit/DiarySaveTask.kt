package app.diary.edit

import android.app.Application
import app.diary.DiaryEntryDao
import app.baby.ui.RecordViewModel
import app.sync.SyncManager

class DiarySaveTask(
    private val owner: RecordViewModel
) {
    suspend fun save() {
        // The entry is marked removed and reset before it is written, then a sync is requested.
        owner.getEntry().isRemoved = true
        owner.getEntry().reset()

        (owner.dataAccess as DiaryEntryDao).update(owner.getEntry())
        SyncManager.instance.runSync(owner.getApplication<Application>().applicationContext)
    }
}
