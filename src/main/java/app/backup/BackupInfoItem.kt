/*
 * Draws the explanatory block of the backup and restore screen: a bold title, a bold description
 * in the secondary text color, then a column holding two icon-and-text points, a divider and a
 * small-print disclaimer. It is an extension on LazyItemScope, so it is called from inside a lazy
 * list item. It emits the title and description straight into that item with no layout of its own
 * around them, so how those two stack is left to the caller's item. Every string comes from
 * resources, and nothing here reads or changes state.
 */
package app.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.obreno.apps.baby.R

@Composable
fun LazyItemScope.BackupInfoItem() {
    // Each element sets only bottom padding, so the 8, 22 and 16 dp gaps are what separate the
    // stacked parts vertically.
    Text(
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
        text = stringResource(R.string.backup_restore_title)
    )
    Text(
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 22.dp),
        color = AppColors.secondaryTextColor(),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyMedium,
        text = stringResource(R.string.backup_restore_description)
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both rows have the same shape: a 24 dp icon tinted with the primary color, a 6 dp gap,
        // and text aligned to the icon's top, so a wrapped line grows downward.
        Row(
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The content description comes from a resource and is not null, so accessibility
            // services still announce the icon.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.check_mark_w_vertical_lines_24px),
                contentDescription = stringResource(R.string.decoration),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(text = stringResource(R.string.backup_restore_info_1))
        }
        Row(
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.cloud_and_check_24px),
                contentDescription = stringResource(R.string.decoration),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(text = stringResource(R.string.backup_restore_info_2))
        }
        Divider(
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
        )
        Text(
            style = MaterialTheme.typography.bodySmall,
            text = stringResource(R.string.backup_restore_disclaimer)
        )
    }
}
