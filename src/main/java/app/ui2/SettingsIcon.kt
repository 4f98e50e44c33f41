/*
 * Draws the settings icon at 44 dp, tinted with the theme's icon color and labelled with the
 * settings action string for accessibility.
 */
package app.ui2

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.VectorImage

@Composable
fun SettingsIcon() {
    // The size is fixed here, so callers cannot resize the icon.
    VectorImage(
        modifier = Modifier.size(44.dp),
        imageVector = ImageVector.vectorResource(R.drawable.ic_settings),
        contentDescription = stringResource(R.string.action_settings),
        tint = ColorsLocal.current.icon
    )
}
