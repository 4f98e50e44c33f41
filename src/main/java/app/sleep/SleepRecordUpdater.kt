package app.sleep

import android.app.Application
import app.db.DbQueryUtil
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope

class SleepRecordUpdater(
    val owner: SleepViewModel
) : suspend (CoroutineScope) -> Unit {
    /** As the callbacks construct it, with the continuation slot of a coroutine lambda (unused). */
    constructor(owner: SleepViewModel, continuation: Any?) : this(owner)

    /** Launched as a coroutine block, it closes the open sleep. */
    override suspend fun invoke(scope: CoroutineScope) = update()

    /**
     * Update end date of the last open sleep record, save it and start a sync
     */
    suspend fun update() {
        // Without a known open record there is nothing to close, so no save and no sync happen.
        val ls = owner.lastSleep ?: return
        val dao = owner.dao

        // The stored row is read again by guid; if it no longer exists, nothing is saved or
        // synced.
        val sleepRecord = dao.getRecordByGuid(ls.guid) ?: return

        sleepRecord.endDate = LocalDateTime.now()
        sleepRecord.touch()

        dao.saveRecord(sleepRecord)
        // The sync starts only after the save call returns, so it sees the new end date.
        DbQueryUtil.getSyncManager().runSync(owner.getApplication<Application>().applicationContext)
    }
}
