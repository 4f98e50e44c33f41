package app.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import app.R
import app.backup.BackupViewModel
import app.backup.SettingsViewModel
import app.baby.ui.ChildUiState
import app.baby.ui.RecordViewModel
import app.pumping.PumpingRecordEditUIState
import app.settings.backup.BackupProgressCard
import app.settings.backup.BackupRestoreAction
import app.settings.backup.ClickableIconRow
import app.settings.backup.DataResetAction
import app.settings.backup.ExportStarter
import app.settings.backup.LeaveAppDialog
import app.ui.screens3.Card
import kotlinx.coroutines.launch

/**
 * Items of the first commit's lists, by kind (the last argument); the three others change type
 * with the kind, as each caller hands them in. Each kind is written from its caller and hands on to
 * the composables that draw that item.
 */
class LazyItemRenderer(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            // ContentLambda case 2 (backup list): the records' backup card with "Back up now".
            5 -> BackupProgressCard(
                (first as State<*>).value as Pair<Int, Int>,
                second as NavController,
                BackupRestoreAction(third as BackupViewModel, 0)
            )
            // ContentLambda case 3 (settings list): the CSV export, and leaving the app (DataResetAction).
            6 -> {
                val viewModel = first as SettingsViewModel
                val coroutineScope = rememberCoroutineScope()
                ClickableIconRow(R.string.export_csv) {
                    coroutineScope.launch { ExportStarter(viewModel, second as Context, third as State<ChildUiState>).start() }
                }
                ClickableIconRow(R.string.settings_option_manage, onClick = DataResetAction(2, viewModel))
                if (viewModel.uiState.collectAsState().value.showLeaveAppDialog) {
                    LeaveAppDialog(DataResetAction(0, viewModel), DataResetAction(1, viewModel))
                }
            }
            // ScreenContentLambda case 8 (pumping editor): a stored session's delete Card.
            14 -> if (!((third as State<*>).value as PumpingRecordEditUIState).isNew) {
                Card(first as RecordViewModel, second as NavController?)
            }
        }
    }
}
