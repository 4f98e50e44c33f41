package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.backup.BackupViewModel
import app.backup.SyncUIState
import app.baby.ui.BackupScope
import app.scope.AppText
import app.settings.backup.BackupRestoreAction

/**
 * The backup screen's restore row: "Restore" runs BackupRestoreAction's restore; it is off while a
 * sync, backup or restore shows its status. [state] holds the screen's SyncUIState.
 */
internal class BackupStateItem(private val state: State<*>, private val viewModel: BackupViewModel) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        OutlinedButton(
            onClick = BackupRestoreAction(viewModel, 1),
            enabled = (state.value as SyncUIState).syncState == BackupScope.NONE,
            modifier = Modifier.padding(16.dp)
        ) {
            AppText(stringResource(R.string.backup_heading_restore))
        }
    }
}
