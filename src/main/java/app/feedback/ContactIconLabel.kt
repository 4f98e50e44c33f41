/*
 * Draws a 34 dp vector icon with a string label, tinted in the theme accent colour, as a
 * no-argument composable that fits any slot of type @Composable () -> Unit.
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

internal class ContactIconLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val painter = ImageVector.vectorResource(R.drawable.ic_info_24dp)
        val stringResource = stringResource(R.string.support)
        val rememberTentAboutImage = Modifier.size(34.dp)
        VectorImage(painter, stringResource, rememberTentAboutImage, ColorsLocal.local.current.accent)
    }

    companion object {
        /**
         * The class holds no state, so this one shared instance serves every caller.
         */
        val instance = ContactIconLabel()
    }
}
