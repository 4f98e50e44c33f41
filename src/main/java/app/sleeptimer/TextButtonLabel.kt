/*
 * Holds the two button label lambdas InsetCard uses: firstInstance for the closing button and
 * secondInstance for the confirming one, each reading a string resource.
 */
package app.sleeptimer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R as UiR

object TextButtonLabel {
    val firstInstance: @Composable RowScope.() -> Unit = {
        Text(stringResource(UiR.string.now_update))
    }

    val secondInstance: @Composable RowScope.() -> Unit = {
        Text(stringResource(UiR.string.photo_notifications))
    }
}
