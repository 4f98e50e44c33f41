/*
 * Renders a single-line text field for the current device name, followed by a divider. The text
 * comes from an AppMembersUIState held in textState. Each edit goes to ValueChangeLambda(7), and
 * the Done key runs MultiLambda(21) with the view model and keyboard controller.
 */
package app.settings.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.actions.ValueChangeLambda
import app.backup.AppMembersUIState
import app.backup.AppMembersViewModel
import androidx.compose.runtime.State
import androidx.compose.material3.Divider
import androidx.compose.material3.TextField as TextFieldBasic
import app.ui.MultiLambda

/**
 * keyboardController may be null; it is passed through to the Done handler as is.
 */
internal class InputFieldItem(
    private val textState: State<*>,
    private val viewModel: AppMembersViewModel,
    private val keyboardController: SoftwareKeyboardController?,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val state = textState
            // The field is controlled: it shows only what the state holds, so typed text appears
            // only once the view model updates currentDeviceName. With singleLine set, Enter
            // triggers the Done action instead of adding a newline.
            TextFieldBasic(
                value = (state.value as AppMembersUIState).currentDeviceName,
                onValueChange = ValueChangeLambda(7, viewModel),
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                colors = DefaultFieldColors.colors,
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = MultiLambda(
                        21,
                        viewModel,
                        keyboardController,
                    ),
                ),
                singleLine = true,
            )
        }
        // Emitted after the Row and outside it, so the divider sits below the field within the
        // same list item.
        Divider()
    }
}
