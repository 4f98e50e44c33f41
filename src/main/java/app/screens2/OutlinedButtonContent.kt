/*
 * Renders one Text for a button from a ResourceText value: the label names a string resource that
 * is looked up when the content composes, and the stored args fill that string's format
 * placeholders.
 */
package app.screens2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.util.ResourceText as Duration2
import app.util.AppUtils

internal class OutlinedButtonContent
    (
    private val buttonData: Duration2,
    private val index: Int,
) : @Composable (RowScope?) -> Unit {
    @Composable
    override operator fun invoke(
        scope: RowScope?,
    ) {
        val _buttonData = buttonData
        val args = _buttonData.args
        val label = _buttonData.label
        val localContext = LocalContext.current
        // Resolve the string resource by its name at runtime
        val stringResourceId = AppUtils.getStringResourceId(localContext, label)
        val arg = args
        // args is spread as varargs, so each element fills one placeholder in order; for example,
        // args [3] against the text "%1$d days" gives "3 days".
        val s = stringResource( stringResourceId, *arg)
        Text(s)
    }
}
