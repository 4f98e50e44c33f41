/*
 * Provides one shared button body that draws a cloud icon next to a bold login label in a single
 * row, with both centered vertically. The lambda has a RowScope receiver, so it can be passed
 * directly as the content slot of a button.
 */
package app.settings.backup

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R

// Button content: an icon followed by a bold label.
object ButtonIconLabel {
    /**
     * This is a val holding a lambda, so every caller reuses this one object. The inner Row places
     * the icon and text 8 dp apart within the caller's RowScope.
     */
    val instance: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services announce only the label. The
            // onPrimary tint is the theme color meant for content drawn on a primary surface.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.cloud),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )

            // The label uses the medium title style from the theme, with the weight forced to
            // bold.
            Text(
                text = stringResource(R.string.login),
                modifier = Modifier,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
