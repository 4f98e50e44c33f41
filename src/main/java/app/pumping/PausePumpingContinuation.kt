/*
 * Pauses the pending session by adding the elapsed whole seconds to its duration, setting isBottle
 * to true, saving it and running the sync.
 */
package app.pumping

import app.db.DbQueryUtil
import java.time.Duration
import java.time.LocalDateTime

suspend fun PumpingViewModel.pausePumping() {
    val pending = pendingRecord ?: return

    pending.isBottle = true

    val duration = pending.duration ?: 0.0
    val now = LocalDateTime.now()

    // whole seconds since the session was (re)started
    pending.duration = duration + Duration.between(pending.startTime ?: now, now).toMillis() / 1000

    pending.markChanged()
    recordDao.insertRecordSuspend(pending)

    DbQueryUtil.formRenderer().runSync(application.applicationContext)
}
