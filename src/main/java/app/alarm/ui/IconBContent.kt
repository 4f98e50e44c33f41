/*
 * Draws a 38 dp icon by passing PainterImage a drawable resource, a string resource as its content
 * description, and the primary color from ColorsLocal as its tint.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.PainterImage

object IconBContent {
    @Composable
    operator fun invoke() {
        val painter = painterResource(id = 2131230923)
        val contentDesc = stringResource(id = 2131821479)
        val modifier = Modifier.size(38.dp)
        val tint = ColorsLocal.current.primary
        PainterImage(painter, contentDesc, modifier, tint)
    }
}
