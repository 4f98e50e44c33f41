/*
 * Collects a weight or a length through an AlertDialog of small numeric fields. Each dialog keeps
 * its working value in remembered Compose state and reports every edit through its change
 * callback. OK hands the current value to onConfirm, while dismissing calls only onDismiss.
 * NumberField is the shared digits-only input that both dialogs build from.
 */
package app.compose.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.timepicker.Weight
import app.units.FractionalInches
import app.util.AppUtils.poundsAndOunces

/**
 * Weight in pounds and ounces. [weight] is the metric text of the record (kg); the dialog starts
 * from it, hands each change to [onUnitChange] and the final value to [onConfirm].
 */
@Composable
fun WeightDialog(
    weight: String,
    @Suppress("UNUSED_PARAMETER") onWeightChange: (String) -> Unit,
    onUnitChange: (Weight) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (Weight) -> Unit,
) {
    // The state is remembered without keys, so the fields start from weight only once; a new
    // weight passed in later does not reset them.
    var value by remember {
        // A decimal comma is accepted, so "3,5" reads as 3.5; unparsable text starts from 0.
        val kg = weight.replace(',', '.').toDoubleOrNull() ?: 0.0
        // Kilograms times 35.274 gives ounces, e.g. 3.5 kg becomes about 123.46 oz, which
        // poundsAndOunces receives; its pair becomes the starting Weight.
        mutableStateOf(poundsAndOunces(kg * 35.274).let { Weight(it.first, it.second) })
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.dialog_title_growth_weight_chart)) },
        text = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                NumberField(value.lbs, "lb", Modifier.weight(1f)) { value = value.copy(lbs = it); onUnitChange(value) }
                // Ounces are clamped to 0..15, so typing 20 keeps 15; pounds get no bound beyond
                // NumberField's three digits.
                NumberField(value.oz, "oz", Modifier.weight(1f)) { value = value.copy(oz = it.coerceIn(0, 15)); onUnitChange(value) }
            }
        },
        confirmButton = { TextButton({ onConfirm(value) }) { Text(stringResource(R.string.ok)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/**
 * Height or head circumference: centimetres when [isMetric], else inches and quarter inches.
 */
@Composable
fun LengthDialog(
    titleRes: Int,
    length: FractionalInches,
    isMetric: Boolean,
    onInchesChange: (FractionalInches) -> Unit,
    onMetricChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (FractionalInches) -> Unit,
) {
    var value by remember { mutableStateOf(length) }
    // The centimetre text starts empty whatever length holds, and it reaches callers only through
    // onMetricChange; onConfirm still receives value, which cm edits leave unchanged.
    var cm by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(titleRes)) },
        text = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (isMetric) {
                    OutlinedTextField(cm, { cm = it; onMetricChange(it) }, Modifier.fillMaxWidth(),
                        label = { Text("cm") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                } else {
                    NumberField(value.wholeInches, "in", Modifier.weight(1f)) { value = value.copy(wholeInches = it); onInchesChange(value) }
                    // The fraction is shown as quarters: 0.75 gives 3, and toInt drops any
                    // remainder, so 0.6 shows 2.
                    NumberField((value.fractionInches * 4).toInt(), "¼ in", Modifier.weight(1f)) {
                        // Input is clamped to 0..3 quarters before dividing, so typing 5 stores
                        // 0.75.
                        value = value.copy(fractionInches = it.coerceIn(0, 3) / 4.0); onInchesChange(value)
                    }
                }
            }
        },
        confirmButton = { TextButton({ onConfirm(value) }) { Text(stringResource(R.string.ok)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

@Composable
private fun NumberField(value: Int, unit: String, modifier: Modifier, onChange: (Int) -> Unit) {
    // Only digits are kept, and at most three of them, so "1a2b" gives 12 and "12345" gives 123;
    // an empty field gives 0, which then shows as "0".
    OutlinedTextField(value.toString(), { text -> onChange(text.filter(Char::isDigit).take(3).toIntOrNull() ?: 0) },
        modifier, label = { Text(unit) }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
}
