/*
 * Runs SendFeedbackEmail on the IO dispatcher, suspending the caller until send returns.
 */
package app.ui.home

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackEmailLauncher(private val context: Context) {
    suspend fun launch() = withContext(Dispatchers.IO) {
        SendFeedbackEmail(context).send()
    }
}
