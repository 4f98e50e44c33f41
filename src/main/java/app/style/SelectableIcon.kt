/*
 * Draws a check-circle icon that fills its parent. It is filled and primary-tinted when selected,
 * and outlined with the app icon tint otherwise.
 */
package app.style

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.scope.ColorsLocal
import app.scope.VectorImage

@Composable
fun SelectableIcon(selected: Boolean) {
    // Both states share one content description, so accessibility services announce the same label
    // either way.
    VectorImage(
        imageVector = if (selected) ImageVector.vectorResource(R.drawable.ic_check_circle_24px)
        else ImageVector.vectorResource(R.drawable.ic_check_circle_outline_24px),
        contentDescription = stringResource(R.string.AccessibilityButtonDone),
        modifier = Modifier.fillMaxSize(),
        tint = if (selected) ColorsLocal.current.primary else ColorsLocal.current.appIcon,
    )
}
