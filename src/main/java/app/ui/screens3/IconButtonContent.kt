/*
 * Draws a vector icon from a drawable resource id inside a row, with a fixed localized content
 * description and the theme's on-primary tint.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

@Composable
internal fun RowScope.IconButtonContent(iconRes: Int) {
    Icon(
        imageVector = ImageVector.vectorResource(iconRes),
        contentDescription = stringResource(R.string.icon),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
