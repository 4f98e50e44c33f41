/*
 * Shows a vector resource at 24 dp with its opacity halved by alpha 0.5, tinted with the
 * secondaryIconTint from ColorsLocal and described by a string resource.
 */
package app.screens

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.VectorImage

internal val DisabledIconContent: @Composable () -> Unit = {
    val vector = ImageVector.vectorResource(2131230971)
    val contentDescription = stringResource(2131820720)
    val modifier = Modifier.size(24.dp).alpha(0.5f)
    VectorImage(vector, contentDescription, modifier, ColorsLocal.current.secondaryIconTint)
}
