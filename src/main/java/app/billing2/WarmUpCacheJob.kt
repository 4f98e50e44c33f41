/*
 * Calls runSync on the shared FormRenderer instance with the given application.
 */
package app.billing2

import android.app.Application
import app.db.DbQueryUtil
import app.sync.FormRenderer

suspend fun warmUpCacheJob(application: Application) {
    val helper = FormRenderer.instance
    helper.runSync(application)
}
