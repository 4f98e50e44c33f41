/*
 * Row content for an edit button: a nested Row with a 24dp edit icon and the localized edit label,
 * spaced 8dp apart and centered vertically.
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
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.VectorImage

private object OutlinedButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The received RowScope goes unused; this inner Row sets its own spacing and alignment
        // instead of relying on the button's row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon takes its content description from a string resource and is tinted with
            // ColorsLocal.current.a.
            VectorImage(
                ImageVector.vectorResource(id = R.drawable.ic_edit),
                stringResource(id = R.string.edit_description),
                modifier = Modifier.size(24.dp),
                tint = ColorsLocal.current.a,
            )
            AppText(stringResource(id = R.string.edit))
        }
    }
}
