/*
 * Draws a given vector icon at 28 dp with a fixed string resource as its description, as the inner
 * content of a badged box.
 */
package app.navigation2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class BadgeIconContent(
    private val icon: ImageVector
) {

    /**
     * Takes a BoxScope so it can serve as the content lambda of BadgedBox; the scope itself is not
     * read.
     */
    @Composable
    operator fun invoke(
        scope: BoxScope
    ) {
        Icon(
            icon, stringResource(2131821000),
            modifier = Modifier.size(28.dp)
        )
    }
}
