/*
 * Supplies the content of a text button as a composable row lambda: a settings icon followed by a
 * bold label, 8 dp apart and centered vertically. The icon takes the theme's secondary color from
 * ColorsLocal, while the label leaves its color to AppText.
 */
package app.ui.home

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.VectorImage

object TextButtonContent {
    @JvmField
    val instance: @Composable (RowScope.() -> Unit) = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription means accessibility services skip the icon and read only
            // the label.
            VectorImage(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_settings),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = ColorsLocal.current.secondary
            )
            // With maxLines 1 and an ellipsis, a long label is cut off on one line rather than
            // wrapping and making the row taller.
            AppText(
                text = stringResource(id = R.string.text_button_label),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
