/*
 * Fills a button row with one bold label from a string resource, using the theme's action text
 * style and 4dp of vertical padding.
 */
package app.style

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.scope.AppText
import app.scope.TypographyLocal

/**
 * The RowScope receiver means this can only be called inside a Row, such as a button's content
 * lambda.
 */
@Composable
fun RowScope.ActionButtonContent() {
    AppText(
        text = stringResource(R.string.EmailReadFreeSampleKind__MONTHLY__buttonActionTitle_v2),
        modifier = Modifier.padding(vertical = 4.dp),
        fontWeight = FontWeight.Bold,
        style = TypographyLocal.current.action
    )
}
