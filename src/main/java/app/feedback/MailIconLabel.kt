/*
 * Shows the share drawable captioned by the share_app string, sized to 34 dp and tinted with the
 * accent colour. It is a reusable composable slot that takes no parameters and keeps no state of
 * its own.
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

class MailIconLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val painter = ImageVector.vectorResource(R.drawable.ic_share_24dp)
        val stringResource = stringResource(R.string.share_app)
        val rememberTentAboutImage = Modifier.size(34.dp)
        VectorImage(
            painter,
            stringResource,
            rememberTentAboutImage,
            ColorsLocal.local.current.accent
        )
    }

    companion object {
        val instance = MailIconLabel()
    }
}
