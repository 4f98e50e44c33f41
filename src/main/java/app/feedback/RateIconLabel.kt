/*
 * Builds the rate-menu icon label by passing the star-rate drawable and the rate_menu string to
 * VectorImage, with a 34 dp size modifier and the accent colour from ColorsLocal.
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
 * The class takes no parameters, so the companion instance can stand in for any new one. It is
 * visible only inside its module.
 */
internal class RateIconLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val painter = ImageVector.vectorResource(R.drawable.ic_star_rate_24dp)
        val stringResource = stringResource(R.string.rate_menu)
        val rememberTentAboutImage = Modifier.size(34.dp)
        VectorImage(painter, stringResource, rememberTentAboutImage, ColorsLocal.local.current.accent)
    }

    companion object {
        val instance = RateIconLabel()
    }
}
