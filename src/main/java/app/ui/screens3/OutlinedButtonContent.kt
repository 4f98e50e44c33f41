/*
 * Lays out the content of an export button: a 24dp export icon tinted with the theme's a colour,
 * then the btn_export label, 8dp apart and centred vertically. The icon's content description
 * comes from a different resource, action_export, so the visible label and the spoken description
 * can differ.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.R
import y.*

object OutlinedButtonContent {
    @Composable
    operator fun invoke(container: RowScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            val vector = ImageVector.vectorResource(R.drawable.ic_export)
            Icon(
                vector,
                stringResource(R.string.action_export),
                Modifier.size(24.dp),
                MaterialTheme.colorScheme.a
            )
            Text(stringResource(R.string.btn_export))
        }
    }
}
