/*
 * Holds a composable lambda that draws one vector icon from the app's resources, tinted with the
 * theme's primary colour and given a content description from a string resource.
 */
package app.screens3

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

internal val PlaceholderContent: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(2131230915),
        contentDescription = stringResource(2131820684),
        tint = MaterialTheme.colorScheme.primary,
    )
}
