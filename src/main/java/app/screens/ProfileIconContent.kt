/*
 * Shows a vector resource at 44 dp, tinted with the iconTint colour from ColorsLocal and described
 * by a string resource, with no alpha change.
 */
package app.screens

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.VectorImage

internal val ProfileIconContent: @Composable () -> Unit = {
    val modifier = Modifier.size(44.dp)
    val vector = ImageVector.vectorResource(2131230913)
    val contentDescription = stringResource(2131820963)
    VectorImage(vector, contentDescription, modifier, ColorsLocal.current.iconTint)
}
