package app.diary.edit

import android.app.Application
import app.diary.DiaryEntryDao
import app.diary.entry.DiaryEntryEditViewModel
import app.sync.SyncManager

class DiarySaveTask(
    private val owner: DiaryEntryEditViewModel
) {
    suspend fun save() {
        // The entry is marked removed and reset before it is written, then a sync is requested.
        owner.requireEntry().isRemoved = true
        owner.requireEntry().reset()

        (owner.dataAccess as DiaryEntryDao).update(owner.requireEntry())
        SyncManager.instance.requestSync(owner.getApplication<Application>().applicationContext)
    }
}
