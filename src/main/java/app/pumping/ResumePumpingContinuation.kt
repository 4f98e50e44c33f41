/*
 * Restarts a paused pending record by clearing isBottle and resetting startTime to now, so
 * pausePumping counts only the new stretch, then saves and syncs.
 */
package app.pumping

import app.db.DbQueryUtil
import java.time.LocalDateTime

suspend fun PumpingViewModel.resumePumping() {
    val pending = pendingRecord ?: return

    pending.isBottle = null
    pending.startTime = LocalDateTime.now()

    pending.markChanged()
    recordDao.insertRecordSuspend(pending)

    DbQueryUtil.formRenderer().runSync(application.applicationContext)
}
