/*
 * Soft-deletes the child being edited: the child and its diary, if any, are marked removed with a
 * fresh lastUpdated and written back, then a sync starts. ChildSyncCoroutine wraps runChildSync as
 * a suspend function value for a coroutine launch.
 */
package app.baby.ui

import android.app.Application
import app.sync.SyncManager2
import java.time.LocalDateTime

suspend fun ChildEditViewModel.runChildSync() {
    child.isRemoved = true
    val diary = syncRepo.findDiaryByChild(child.guid)
    child.lastUpdated = LocalDateTime.now()
    childRepo.saveChildPhoto(child)

    if (diary != null) {
        diary.lastUpdated = LocalDateTime.now()
        diary.isRemoved = true
        syncRepo.insertionAdapterOfDiary.insert(diary)
    }

    // If no current child remains, the first of allChildren becomes current.
    if (childRepo.currentChild == null) {
        childRepo.allChildren.firstOrNull()?.apply {
            isCurrent = true
            childRepo.saveChild(this)
        }
    }

    SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
}

/** The delete of the child being edited (runChildSync) as the block a coroutine launch takes. */
class ChildSyncCoroutine(private val viewModel: ChildEditViewModel, continuation: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.runChildSync()
}
