/*
 * Draws a 32 dp white icon from a vector resource and uses the label string as its content
 * description.
 */
package app.ui.home

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

class SupportIcon(private val iconRes: Int, private val labelRes: Int) {
    @Composable
    operator fun invoke() {
        // Color.White is fixed here, so the tint does not change with the surrounding colors; a
        // different tint needs an edit at this call.
        Icon(
            ImageVector.vectorResource(iconRes),
            stringResource(labelRes),
            Modifier.size(32.dp),
            Color.White
        )
    }
}
