/*
 * Renders an empty Button with 12 dp of start padding. Its click handler is an
 * ActionDispatchLambda made from code 19, the form handler and the weight.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.content.FormActionHandler
import androidx.compose.material3.Button as AppButton
import app.timepicker.Weight
import app.ui.ActionDispatchLambda

class PaddedSettingsContent(
    private val state: FormActionHandler,
    private val config: Weight
) {

    @Composable
    operator fun invoke() {
        val mod = Modifier.padding(start = 12.dp)
        // The handler is remembered with state and config as keys, so the same lambda is reused
        // across recompositions until one of them changes.
        AppButton(
            onClick = remember(state, config) { ActionDispatchLambda(19, state, config) },
            modifier = mod,
            content = {}
        )
    }
}
