/*
 * Renders a lazy-list header: a switch row showing the batch-sync flag, then a padded text line in
 * the theme's l style. Switch changes go to SyncSettingLambda mode 2, which flips the stored flag
 * rather than using the switch's new value.
 */
package app.settings.backup

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.backup.BackupViewModel
import app.backup.SyncUIState
import androidx.compose.runtime.State
import app.scope.AppText
import app.scope.TypographyLocal

internal class BackupHeaderItem(private val state: State<*>, private val viewModel: BackupViewModel) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The state must hold a SyncUIState, or the cast throws.
        SwitchRow(
            labelRes = 2131821658,
            initValue = (state.value as SyncUIState).isBatchSyncOn,
            onCheckedChange = SyncSettingLambda(viewModel, 2)
        )
        AppText(
            text = stringResource(2131821657),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TypographyLocal.current.l
        )
    }
}
