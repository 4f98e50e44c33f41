/*
 * Loads the log repository's logs for the given activity on the IO dispatcher, suspending the
 * caller until it is done.
 */
package app.screen

import app.logs.LogRepository
import com.obreno.apps.baby.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object StartupCoroutine {
    suspend operator fun invoke(activity: MainActivity) {
        withContext(Dispatchers.IO) {
            LogRepository.instance.value.loadLogs(activity)
        }
    }
}
