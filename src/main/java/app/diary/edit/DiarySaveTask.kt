/*
 * Marks the view model's entry as removed and resets it, writes it through the diary DAO, then
 * starts a sync. invoke lets it run as a coroutine block.
 */
package app.diary.edit

import android.app.Application
import app.diary.DiaryEntryDao
import app.baby.ui.RecordViewModel
import app.sync.SyncManager
import kotlinx.coroutines.CoroutineScope

class DiarySaveTask(
    private val owner: RecordViewModel
) : suspend (CoroutineScope) -> Unit {
    /** As a launch builds it, with the continuation slot it leaves empty. */
    constructor(owner: RecordViewModel, continuation: Any?) : this(owner)

    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save() {
        owner.getEntry().isRemoved = true
        owner.getEntry().reset()

        (owner.dataAccess as DiaryEntryDao).update(owner.getEntry())
        // The sync starts only after the update call has returned.
        SyncManager.instance.runSync(owner.getApplication<Application>().applicationContext)
    }
}
