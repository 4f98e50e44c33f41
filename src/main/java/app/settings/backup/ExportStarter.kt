/*
 * Runs the export inside Dispatchers.IO, so ExportSharer's blocking database reads stay off the
 * caller's thread. start() suspends until sharing completes, and any exception reaches its caller.
 */
package app.settings.backup

import android.content.Context
import androidx.compose.runtime.State
import app.backup.SettingsViewModel
import app.baby.ui.ChildUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportStarter(
    private val viewModel: SettingsViewModel,
    private val context: Context,
    private val exportState: State<ChildUiState>,
) {
    suspend fun start() {
        withContext(Dispatchers.IO) {
            ExportSharer(
                viewModel = viewModel,
                context = context,
                exportState = exportState,
            ).share()
        }
    }
}
