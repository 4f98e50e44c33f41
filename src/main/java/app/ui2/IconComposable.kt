/*
 * Draws the battery vector icon, tinted with the theme's primary colour and with a localised
 * content description for screen readers.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.scope.ColorsLocal
import app.scope.VectorImage

internal object IconComposable : @Composable () -> Unit{
    @Composable
    override fun invoke() = VectorImage(
        imageVector = ImageVector.vectorResource(R.drawable.ic_battery_2_bar),
        contentDescription = stringResource(R.string.content_description_battery_image),
        tint = ColorsLocal.current.primary
    )
}
