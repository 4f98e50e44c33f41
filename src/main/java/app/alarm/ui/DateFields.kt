package app.alarm.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** How a date field shows its date: as a button (the default) or as a read-only text field. */
enum class DateFieldStyle { Button, TextField }

object DateFields {
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateField(
    type: DateFieldStyle? = DateFieldStyle.Button,
    date: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
) {
    // a null type, like the default, renders the button
    val fieldType = type
    val actions = KeyboardActions.Default
    val options = KeyboardOptions.Default
    // The SHORT localized style follows the device locale, so the text changes with it.
    val formattedDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).format(date)

    // This is midnight of date in UTC, in epoch milliseconds, as the date picker reads it: in UTC,
    // 1970-01-02 gives 86_400_000.
    val initialMillis: Long? = date
        .atStartOfDay()
        .atZone(ZoneOffset.UTC)
        .toInstant()
        .toEpochMilli()
    val datePicker = rememberDatePickerState(initialSelectedDateMillis = initialMillis)

    // The dialog below is emitted only while this state holds true. It starts from false.
    val showDialog = rememberSaveable { mutableStateOf(false) }
    if (showDialog.value) {
        DatePickerDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showDialog.value = false
                    datePicker.selectedDateMillis?.let {
                        onDateSelected(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
                    }
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = { showDialog.value = false }) { Text(stringResource(R.string.cancel)) } },
        ) {
            DatePicker(datePicker)
        }
    }

    // Only TextField takes this branch. Button, any other value and a null type
    // all render the button.
    if (fieldType === DateFieldStyle.TextField) {
        val modifier = Modifier.clickable(onClick = { showDialog.value = true })
        TextField(
            formattedDate,
            {},
            modifier,
            enabled = false,
            trailingIcon = { Icon(Icons.Filled.DateRange, null) },
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = true,
        )
    } else {
        OutlinedButton(onClick = { showDialog.value = true }) { Text(formattedDate) }
    }
}

/** The date field under a [label] (none shows the date alone); [onDateChange] gets the picked date. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@kotlin.internal.LowPriorityInOverloadResolution
@Composable
fun DateField(label: String?, date: LocalDate, onDateChange: (LocalDate) -> Unit) {
    if (label != null) Text(label)
    DateField(DateFieldStyle.Button, date, onDateChange)
}
}
