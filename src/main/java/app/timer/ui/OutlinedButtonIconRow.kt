/*
 * Provides a RowScope content lambda showing the ic_trash vector at 24dp beside the delete string,
 * 8dp apart and centred vertically. It fits any content slot that supplies a RowScope. The icon
 * tint comes from ColorsLocal during composition, so it follows the nearest provided colour set.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.VectorImage as AppIcon
import app.scope.AppText
import app.scope.ColorsLocal

internal object OutlinedButtonIconRow {
    /**
     * A separate Row is nested inside the caller's RowScope, so the centring and 8dp spacing apply
     * whatever arrangement the caller uses.
     */
    val instance: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The second argument is the delete_icon_description string, and the size is fixed at
            // 24dp.
            AppIcon(
                ImageVector.vectorResource(R.drawable.ic_trash),
                stringResource(R.string.delete_icon_description),
                modifier = Modifier.size(24.dp),
                tint = ColorsLocal.local.current.icon,
            )
            AppText(stringResource(R.string.delete))
        }
    }
}
