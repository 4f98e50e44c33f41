/*
 * Holds four fixed text labels, each a parameterless composable lambda that reads one string
 * resource when composed.
 */
package app.settings.backup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

// Text labels used as composable content slots.
object LabelComposable {
    /**
     * Because each label has the type () -> Unit with no receiver, it fits any slot of that type.
     */
    val firstLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.chose_backup_directory))
    }
    val secondLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.restore_data_from_directory))
    }
    val thirdLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.restore_from_directory_will_delete_all_data_and_restore_data_from_backup))
    }
    val fourthLabel: @Composable () -> Unit = {
        Text(text = stringResource(2131821722))
    }
}
