/*
 * Runs the form renderer's sync for the given activity on the IO dispatcher, suspending the caller
 * until it finishes.
 */
package app.screen

import app.sync.FormRenderer
import com.obreno.apps.baby.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object CoroutineLauncher {
    suspend operator fun invoke(activity: MainActivity) {
        withContext(Dispatchers.IO) {
            FormRenderer.instance.runSync(activity)
        }
    }
}
