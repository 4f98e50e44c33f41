/*
 * Renders the start-button label as one bold line, taken from the btn_start string in upper case
 * and cut with an ellipsis when it does not fit the button.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.R
import y.*

object ButtonLabel {
    @Composable
    operator fun invoke(container: RowScope) {
        // Kotlin's uppercase() is locale-invariant, so the casing does not follow the device
        // locale.
        val orderString = stringResource(id = R.string.btn_start).uppercase()
        Text(
            orderString,
            style = MaterialTheme.typography.h,
            overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}
