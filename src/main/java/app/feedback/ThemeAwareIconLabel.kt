/*
 * Shows a theme icon whose drawable depends on the dark flag. The icon, the theme string, a 34 dp
 * size and the accent colour are passed to VectorImage.
 */
package app.feedback

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.VectorImage
import kotlin.jvm.internal.Lambda

/**
 * There is no companion instance, so each caller builds its own with the flag it needs.
 */
class ThemeAwareIconLabel(val dark:Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // dark = true picks the sun drawable; dark = false picks the moon drawable.
        val painter =   if (dark) ImageVector.vectorResource(R.drawable.ic_sun_24dp) else ImageVector.vectorResource(R.drawable.ic_moon_24dp)

        val stringResource = stringResource(R.string.theme)
        val rememberTentAboutImage = Modifier.size(34.dp)
        VectorImage(painter, stringResource, rememberTentAboutImage, ColorsLocal.local.current.accent)
    }

}
