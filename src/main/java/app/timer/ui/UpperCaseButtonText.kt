/*
 * Draws a bold, upper-cased button label from a string resource. Locale.ROOT keeps the casing the
 * same whatever the device language is.
 */
package app.timer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale

class UpperCaseButtonText(
    private val labelRes: Int,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(labelRes).uppercase(Locale.ROOT),
            fontWeight = FontWeight.Bold,
        )
    }
}
