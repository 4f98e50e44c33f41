/*
 * Forwards an input field's modifier, label resource, text, focus requester and change callback
 * unchanged to VolumeInputField.
 */
package app.ui.screens3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

@Composable
private fun ContentWrapper(
    modifier: Modifier,
    labelRes: Int,
    value: String,
    focusRequester: FocusRequester,
    onValueChange: (String) -> Unit,
) {
    // Arguments are passed by position, so their order must match VolumeInputField's parameter
    // list.
    VolumeInputField(
        modifier,
        labelRes,
        value,
        focusRequester,
        onValueChange,
    )
}
