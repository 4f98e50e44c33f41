/*
 * Lazy-list item content that draws a legend entry: a small colored dot next to bold body-style
 * text with the step-count label. A Row spaces the two children 6dp apart and centers them
 * vertically. The dot's shape comes from the theme's shape lookup for the indicator key, but its
 * color is a fixed AppColors value, not a theme local.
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
import app.theme.AppColors
import app.scope.AppText
import app.scope.ColorSchemeLocal
import app.scope.TypographyLocal
import app.tokens.ShapeKeys

val ItemRowContent: @Composable LazyItemScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(ColorSchemeLocal.shapeFor(ShapeKeys.indicator))
                .background(AppColors.legendDot)
        )
        AppText(
            stringResource(R.string.era_step_count),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.local.current.bodyStyle
        )
    }
}
