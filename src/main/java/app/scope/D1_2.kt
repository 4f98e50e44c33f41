package app.scope

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import java.util.Locale

/** material3's SelectableDates under its shrunk name. */
typealias B0_2 = SelectableDates

/**
 * material3's date-picker state constructor under its shrunk name (as rememberDatePickerState's
 * initializer calls it); the display mode comes as its number, 0 picker and 1 input.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun D1_2(
    initialSelectedDateMillis: Long?,
    initialDisplayedMonthMillis: Long?,
    yearRange: IntRange,
    initialDisplayMode: Int,
    selectableDates: SelectableDates,
    locale: Locale,
): DatePickerState = DatePickerState(
    locale,
    initialSelectedDateMillis,
    initialDisplayedMonthMillis,
    yearRange,
    if (initialDisplayMode == 1) DisplayMode.Input else DisplayMode.Picker,
    selectableDates,
)
