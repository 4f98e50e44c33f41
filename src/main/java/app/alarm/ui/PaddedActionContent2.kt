/*
 * Draws a text button, padded 12 dp on its start side, that passes the given ActionHandler to the
 * callback when clicked. The click lambda is remembered and rebuilt only when callback or state
 * changes.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.timepicker.ActionHandler

@Composable
fun PaddedActionContent2(callback: (Any?) -> Unit, state: ActionHandler) {
    TextButton(onClick = remember(callback, state) {
        { callback(state) }
    }, content = CurrentScreenState.actionLabel, modifier = Modifier.padding(
        start = 12.dp
    )
    )
}
