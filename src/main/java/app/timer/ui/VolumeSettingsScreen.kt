/*
 * Renders the feeding amount editor: a numeric text field, a volume unit label and a pair of
 * milk-type buttons, optionally followed by a divider. The field reports every edit through
 * onAmountChange and keeps no text of its own, so the caller must feed the new value back through
 * uiState.amount for it to appear. Button taps likewise go only to the callbacks, and which button
 * looks selected depends solely on the two flags in uiState.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import feeding.FeedingDetailEditUiState
import app.profile.PreferenceStore
import app.scope.AppText
import androidx.compose.material3.Divider
import androidx.compose.material3.Button as SelectedOptionButton
import androidx.compose.material3.TextField as TextFieldBasic
import androidx.compose.material3.OutlinedButton as UnselectedOptionButton
import java.util.Locale

@Composable
fun VolumeSettingsContent(
    uiState: FeedingDetailEditUiState,
    showDivider: Boolean = true,
    onAmountChange: (String) -> Unit,
    onBreastMilkClick: () -> Unit,
    onFormulaMilkClick: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, so focus is requested once when the content enters composition, not on every
    // recomposition. The effect runs after the focusRequester modifier has been attached to the
    // field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Pressing Done on the number keyboard only hides the keyboard. The value has already been
        // delivered through onValueChange.
        TextFieldBasic(
            value = uiState.amount,
            onValueChange = onAmountChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            singleLine = true,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() }
            )
        )
        val context = LocalContext.current
        // Creates the shared preference store on first use. The check runs on every recomposition,
        // but construction happens only while no instance is set.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        PreferenceStore.instance!!
        // Metric is the default everywhere except the US.
        val isMetric = PreferenceStore.getBooleanPreferenceOrDefault(
            context,
            "pref_is_metric_volume",
            !(Locale.getDefault().isO3Country == "USA")
        )
        // This is only a label: the entered amount is shown as typed and is not converted when the
        // unit preference differs.
        AppText(
            if (isMetric) stringResource(R.string.ml) else stringResource(R.string.oz)
        )

        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each flag is checked on its own, so both buttons would render filled if both flags
            // were true. Button draws the filled selected style and OutlinedButton the unselected
            // one. Equal weights split the row evenly between the two options.
            if (uiState.breastMilkUsed) {
                SelectedOptionButton(
                    onClick = onBreastMilkClick,
                    modifier = Modifier.weight(1f),
                ) {
                    AppText(stringResource(R.string.breast_milk))
                }
            } else {
                UnselectedOptionButton(
                    onClick = onBreastMilkClick,
                    modifier = Modifier.weight(1f),
                ) {
                    AppText(stringResource(R.string.breast_milk))
                }
            }
            if (uiState.formulaMilkUsed) {
                SelectedOptionButton(
                    onClick = onFormulaMilkClick,
                    modifier = Modifier.weight(1f),
                ) {
                    AppText(stringResource(R.string.formula_milk))
                }
            } else {
                UnselectedOptionButton(
                    onClick = onFormulaMilkClick,
                    modifier = Modifier.weight(1f),
                ) {
                    AppText(stringResource(R.string.formula_milk))
                }
            }
        }
        // Pass false to omit the line drawn below the buttons.
        if (showDivider) {
            Divider()
        }
    }
}
