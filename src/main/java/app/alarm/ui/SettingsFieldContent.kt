/*
 * Shows a weight field whose form depends on the stored metric-weight preference. When that flag
 * is set, the weight appears in kilograms in an editable single-line number field. Done is handled
 * by a HideKeyboardAction on the keyboard controller, and edits are dispatched through focusState.
 * Otherwise a full-width WeightTextField is built with enabled set to false, and its changes are
 * dispatched through unitState.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.compose.content.FormActionHandler
import app.core.DispatchLambda
import app.profile.PreferenceStore
import app.timepicker.Weight
import app.timepicker.WeightTextField
import androidx.compose.material3.TextField as TextFieldBasic

class SettingsFieldContent(
    private val value: Weight,
    private val keyboard: SoftwareKeyboardController,
    private val focusState: FormActionHandler,
    private val unitState: FormActionHandler
) {

    @Composable
    operator fun invoke() {
        // The shared backup PreferenceStore is created lazily on composition, so the non-null
        // assertion on the next statement finds it set.
        if (PreferenceStore.sBackupInstance == null) {
            PreferenceStore.sBackupInstance = PreferenceStore(28)
        }
        PreferenceStore.sBackupInstance!!

        val ctx = LocalContext.current
        // The flag is read again on every recomposition, and it alone decides which of the two
        // fields is composed.
        val isMetric = PreferenceStore.hasBooleanPreference(ctx, "pref_is_metric_weight")
        if (isMetric) {
            val text = value.formatKilograms()
            // A number keyboard with a Done IME action makes the keyboard's confirm key trigger
            // the onDone handler below.
            val opts = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )
            // The handlers are remembered with their controller or form handler as the key, so
            // each lambda keeps its identity across recompositions until that object changes.
            val actions = KeyboardActions(
                onDone = remember(keyboard) { HideKeyboardAction(keyboard, 3) }
            )
            TextFieldBasic(
                value = text,
                onValueChange = remember(focusState) { DispatchLambda(18, focusState) },
                keyboardOptions = opts,
                keyboardActions = actions,
                singleLine = true
            )
        } else {
            val mod = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
            // The non-metric branch fills the remaining positional parameters with nulls, 0L and
            // empty icon slots.
            WeightTextField(
                modifier = mod,
                weight = value,
                enabled = false,
                null,
                null,
                leadingIcon = {},
                trailingIcon = {},
                onValueChange = remember(unitState) { DispatchLambda(19, unitState) },
                0L,
                null
            )
        }
    }
}
