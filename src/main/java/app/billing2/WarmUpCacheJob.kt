package app.billing2

import android.app.Application
import app.db.DbQueryUtil

/**
 * Runs the same sync that restorePurchases starts, inside the caller's coroutine.
 */
suspend fun warmUpCacheJob(application: Application) {
    val helper = DbQueryUtil.instance
    helper.runSync(application)
}
