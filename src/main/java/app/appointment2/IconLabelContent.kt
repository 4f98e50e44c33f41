/*
 * Draws the add icon from a vector drawable resource, tinted with the primary color from
 * ColorsLocal and labelled with the add-note content description for accessibility services.
 */
package app.appointment2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.scope.ColorsLocal
import app.scope.VectorImage

object IconLabelContent {
    @Composable
    operator fun invoke() {
        VectorImage(
            imageVector = ImageVector.vectorResource(R.drawable.ic_add),
            contentDescription = stringResource(R.string.content_description_add_note),
            tint = ColorsLocal.current.primary,
        )
    }
}
