/*
 * Draws a 34 dp toggle image whose drawable follows the selected flag, which is fixed when the
 * object is constructed; it uses a single toggle content description and the iconTint from
 * ColorsLocal.current.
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

class ToggleIconContent(
    val selected: Boolean
) {
    @Composable
    operator fun invoke() {
        VectorImage(
            imageVector = ImageVector.vectorResource(
                if (selected)
                    R.drawable.ic_toggle_on
                else
                    R.drawable.ic_toggle_off
            ),
            contentDescription = stringResource(R.string.content_desc_toggle),
            modifier = Modifier.size(34.dp),
            tint = ColorsLocal.current.iconTint,
        )
    }
}
