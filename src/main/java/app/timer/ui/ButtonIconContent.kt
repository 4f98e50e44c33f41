/*
 * Row-scoped composable content that draws a 28dp swap icon, described for accessibility by the
 * swap title string and tinted with the current theme's onAccent color.
 */
package app.timer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.VectorImage

/**
 * The RowScope receiver matches the content parameter of Material buttons, so this value can be
 * passed straight into a button's content slot.
 */
val ButtonIconContent: @Composable RowScope.() -> Unit = {
    VectorImage(
        imageVector = ImageVector.vectorResource(id = R.drawable.swap_horiz_24px),
        contentDescription = stringResource(R.string.swap_title),
        modifier = Modifier.size(28.dp),
        tint = ColorsLocal.local.current.onAccent
    )
}
