/*
 * Shows one string resource as centered text, padded 8 dp on the left and right, as a
 * parameterless composable that can be passed wherever a content slot is expected.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object CenteredTextContent3 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            val modifier = Modifier.padding(horizontal = 8.dp)
            Text(
                stringResource(2131821166),
                modifier,
                textAlign = TextAlign.Center,
            )
    }
}
