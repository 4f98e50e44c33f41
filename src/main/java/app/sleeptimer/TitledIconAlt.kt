/*
 * Draws the abc_vector_test drawable as a 26 dp icon whose content description comes from the
 * remove_photo string resource, built the same way as TitledIcon.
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

val TitledIconAlt: @Composable () -> Unit = {
    Icon(
        ImageVector.vectorResource(UiR.drawable.abc_vector_test),
        stringResource(UiR.string.remove_photo),
        Modifier.size(26.dp)
    )
}
