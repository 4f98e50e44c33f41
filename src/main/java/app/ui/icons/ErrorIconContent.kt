/*
 * Composes the cancel drawable at 34 dp, described with the close content description string and
 * tinted with iconTint from ColorsLocal.current; the object holds no state, so every call renders
 * the same icon.
 */
package app.ui.icons

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.VectorImage

object ErrorIconContent {
    @Composable
    operator fun invoke() {
        VectorImage(
            imageVector = ImageVector.vectorResource(R.drawable.ic_cancel),
            contentDescription = stringResource(R.string.content_desc_close),
            modifier = Modifier.size(34.dp),
            tint = ColorsLocal.current.iconTint,
        )
    }
}
