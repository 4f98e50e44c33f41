/*
 * Supplies one reusable button label as a composable for a row scope: a single bold line from a
 * string resource, cut off with an ellipsis when it does not fit.
 */
package app.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.scope.AppText

object ButtonContent {
    @JvmField
    val instance: @Composable (RowScope.() -> Unit) = {
        AppText(
            text = stringResource(id = R.string.button_label),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
