/*
 * Draws one Material 3 icon at 28 dp from a vector drawable resource, with a string resource as
 * its content description; invoke takes a RowScope, which matches the receiver of a row-shaped
 * content slot such as a button's.
 */
package app.timer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.j0_2

object ButtonIconLambda {
    @Composable
    operator fun invoke(scope: RowScope): Unit {
        val modifier: Modifier = Modifier.size(28.dp)
        val imageVector: ImageVector = ImageVector.vectorResource(id = 2131231011)
        val str: String = androidx.compose.ui.res.stringResource(id = 2131821542)
        Icon(imageVector, str, modifier, j0_2.a.current.b)
    }
}
