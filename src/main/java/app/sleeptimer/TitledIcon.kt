/*
 * Draws the ic_capture vector drawable as a 26 dp icon, with a localized content description read
 * from a string resource for accessibility services.
 */
package app.sleeptimer

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.R as UiR

val TitledIcon: @Composable () -> Unit = {
    Icon(
        ImageVector.vectorResource(UiR.drawable.ic_capture),
        stringResource(UiR.string.accessibility_take_photo),
        Modifier.size(26.dp)
    )
}
