/*
 * Shows one string resource as centered text with 8 dp of horizontal padding. The object is called
 * like a composable function through its invoke operator.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object CenteredTextContent2 {
    @Composable
    operator fun invoke() {
        val modifier = Modifier.padding(horizontal = 8.dp)
        Text(
            text = stringResource(id = 2131821165),
            modifier = modifier,
            textAlign = TextAlign.Center
        )
    }
}
