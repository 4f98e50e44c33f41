/*
 * Defines a lazy-list item lambda placing a 16dp AppColors.badgeBlue swatch and the bold
 * color_blue string side by side, 6dp apart and centred vertically. The R class is imported
 * explicitly from app for the string lookup. As in the other badge items, only the text style
 * depends on the surrounding composition, through TypographyLocal.
 */
package app.timer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.scope.AppText
import app.scope.TypographyLocal
import app.scope.shapeOf
import app.theme.AppColors
import app.tokens.ShapeKeys

internal object ColoredBadgeItemD {
    /**
     * The LazyItemScope receiver lets callers pass this directly as an item's content. The lambda
     * ignores that scope.
     */
    val instance: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The box is clipped to the Badge shape before the blue background, so the fill
            // follows the shape's outline. The Box holds no children, so it stays at exactly 16dp
            // square.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(shapeOf(ShapeKeys.Badge))
                    .background(AppColors.badgeBlue),
            )
            // The string is resolved with stringResource during composition, so a configuration
            // change recomposes it in the current locale.
            AppText(
                text = stringResource(R.string.color_blue),
                fontWeight = FontWeight.Bold,
                textStyle = TypographyLocal.local.current.style,
            )
        }
    }
}
