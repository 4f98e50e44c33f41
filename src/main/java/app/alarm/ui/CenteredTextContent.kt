/*
 * Shows the centered_text string resource as centre-aligned text, and because it is private it can
 * only be called from this file.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
private fun CenteredTextContent() {
    // Keeps 8 dp clear on each side.
    Text(
        text = stringResource(R.string.centered_text),
        modifier = Modifier.padding(horizontal = 8.dp),
        textAlign = TextAlign.Center
    )
}
