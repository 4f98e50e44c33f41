/*
 * Builds the Compose form for entering a pumped volume. VolumeSettingsContent reads a
 * PumpingDetailUIState and shows either one amount field with left and right selection buttons,
 * or, in double-pump mode, two per-side fields under their summed total, with a switch between the
 * modes. Every edit and click goes up through the callbacks, so the form keeps no data of its own
 * beyond a focus requester. AmountField labels each field with the volume unit taken from a stored
 * preference.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.profile.PreferenceStore
import app.pumping.PumpingDetailUIState
import app.util.AppUtils
import java.util.Locale
import y.*

/**
 * 容量输入框，下方显示当前使用的容量单位。
 */
@Composable
fun AmountField(
    modifier: Modifier,
    labelRes: Int,
    amount: String,
    focusRequester: FocusRequester,
    onEditAmount: (String) -> Unit,
) {
    // May be null when no software keyboard controller is available, hence the safe call in
    // onDone.
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(modifier = modifier) {
        // Text is forwarded unfiltered; the Number keyboard type only picks the keyboard layout,
        // so any text that reaches the field still reaches onEditAmount.
        OutlinedTextField(
            value = amount,
            onValueChange = onEditAmount,
            modifier = Modifier.focusRequester(focusRequester),
            label = { Text(text = stringResource(labelRes)) },
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                },
            ),
            singleLine = true,
        )
        val context = LocalContext.current
        // Makes sure a PreferenceStore instance exists before the preference read below.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        // The unit label follows pref_is_metric_volume; when it is unset the default is metric
        // unless the default locale's ISO3 country is USA, so en_US falls back to the imperial
        // label and a locale with no country to the metric one.
        Text(
            text = stringResource(if (PreferenceStore.getBooleanPreferenceOrDefault(context, "pref_is_metric_volume", Locale.getDefault().getISO3Country() != "USA")) R.string.label_pump_unit_metric else R.string.label_pump_unit_imperial),
        )
    }
}

/**
 * Takes every value from uiState and reports every change through the callbacks; passing false for
 * showToggle hides the mode switch.
 */
@Composable
fun VolumeSettingsContent(
    showToggle: Boolean = true,
    uiState: PumpingDetailUIState,
    enabled: Boolean,
    onSingleAmountChanged: (String) -> Unit,
    onLeftAmountChanged: (String) -> Unit,
    onRightAmountChanged: (String) -> Unit,
    onToggleChanged: (Boolean) -> Unit,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
) {
    /**
     * 聚焦请求器，用于控制输入框的焦点。
     */
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, the focus request runs once when the content enters composition, not again
    // after a mode switch; the same requester is handed to every AmountField shown.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (uiState.isDoublePumpMode) {
            // Shows the total of both parsed side values: 50.0 on the left and 30.0 on the right
            // reach formatVolume as 80.0.
            Text(
                text = AppUtils.formatVolume(uiState.leftAmountValue + uiState.rightAmountValue, LocalContext.current, true),
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.b,
            )

            // Equal weights split the row evenly between the left and right fields.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                AmountField(
                    modifier = Modifier.weight(1f),
                    labelRes = R.string.hint_left_breast,
                    amount = uiState.leftAmount,
                    focusRequester = focusRequester,
                    onEditAmount = onLeftAmountChanged,
                )
                AmountField(
                    modifier = Modifier.weight(1f),
                    labelRes = R.string.hint_right_breast,
                    amount = uiState.rightAmount,
                    focusRequester = focusRequester,
                    onEditAmount = onRightAmountChanged,
                )
            }
        } else {
            AmountField(
                modifier = Modifier.fillMaxWidth(),
                labelRes = R.string.hint_pump_amount,
                amount = uiState.amount,
                focusRequester = focusRequester,
                onEditAmount = onSingleAmountChanged,
            )
        }

        // The side buttons appear only in single mode; in double mode each side has its own field
        // instead.
        if (!uiState.isDoublePumpMode) {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                SelectionOption(
                    modifier = Modifier.weight(1f),
                    labelRes = R.string.hint_left_breast,
                    selected = uiState.isLeftUsed,
                    onClick = onLeftClick,
                )
                SelectionOption(
                    modifier = Modifier.weight(1f),
                    labelRes = R.string.hint_right_breast,
                    selected = uiState.isRightUsed,
                    onClick = onRightClick,
                )
            }
        }

        HorizontalDivider()

        if (showToggle) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The switch only reports the requested state to onToggleChanged; what it shows
                // changes only when uiState.isDoublePumpMode changes.
                Switch(
                    checked = uiState.isDoublePumpMode,
                    onCheckedChange = onToggleChanged,
                )
                Text(
                    text = stringResource(R.string.btn_double_pump),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 2.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Draws a filled Button when selected and an outlined one otherwise, both calling the same
 * onClick, so the caller has to flip the selected state itself.
 */
@Composable
fun SelectionOption(
    modifier: Modifier,
    labelRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    if (selected) {
        Button(
            onClick = onClick,
            modifier = modifier,
        ) {
            Text(stringResource(labelRes))
        }
    } else {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
        ) {
            Text(stringResource(labelRes))
        }
    }
}
