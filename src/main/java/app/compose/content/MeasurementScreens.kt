/*
 * Builds the measurements edit screen and the two row styles its list uses. MeasurementsContent
 * registers the top-bar save action and collects the view model's UI state. It shows the weight,
 * height or head dialog whenever the matching editing flag is set, then lays out the list. Before
 * a length dialog opens, the stored centimetre text is parsed and turned into whole inches plus a
 * quarter-inch fraction. ClickableSettingRow and NumericInputField are the read-only and editable
 * rows that MeasurementItem switches between.
 */
package app.compose.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.alarm.ui.DateFields
import app.compose.dialogs.LengthDialog
import app.compose.dialogs.WeightDialog
import app.ui.ChartMath.payBillKitRegister as OnTopBarAction
import app.growth.GrowthRecordEditUIState
import app.growth.GrowthRecordEditViewModel
import app.navigation.ScreenContentLambda
import app.profile.PreferenceStore as AppPreferences
import app.units.FractionalInches
import java.text.NumberFormat
import kotlin.math.ceil

object MeasurementScreens {
  /**
   * Renders the measurements editor with dialogs and input rows.
   */
  @JvmStatic
  @Composable
  fun MeasurementsContent(navController: NavController, viewModel: GrowthRecordEditViewModel) {
    // Registered again on every composition, so the handler always holds the current view model.
    OnTopBarAction("top-bar-save", { FormActionHandler(viewModel, 7)(it) })
    // Collecting the flow here makes the screen recompose on each state change.
    val uiState = viewModel.uiState.collectAsState()
    // One locale-aware format is shared by the dialogs and the list rows, so both read numbers the
    // same way.
    val numberFormat = NumberFormat.getNumberInstance()
    if (uiState.value.isEditingWeight) {
      WeightDialog(uiState.value.weight, { viewModel.setWeight(it) },
                   { viewModel.setWeightUnit(it) }, { viewModel.dismissWeightDialog() },
                   { viewModel.confirmWeight(it) })
    }
    if (uiState.value.isEditingHeight) {
      // Empty or unparseable text gives null, and the dialog then opens at zero inches.
      val d1 = parseLength(uiState.value.height, numberFormat)
      val f = if (d1 == null) {
        FractionalInches(0.0, 0)
      } else {
        // Centimetres to inches, rounded up to the next quarter inch
        val inches = ceil(d1 * 0.3937 * 4) / 4
        FractionalInches(inches % 1, inches.toInt())
      }
      // The shared preference store is created on first use so the non-null read below has an
      // instance.
      if (AppPreferences.instance == null) {
        AppPreferences.instance = AppPreferences(28)
      }
      // The saved unit choice for height sets which unit the dialog starts in.
      val isMetric = AppPreferences.instance!!.getBooleanPreference(LocalContext.current, "pref_is_metric_height")
      LengthDialog(R.string.height,
               f,
               isMetric,
               { viewModel.setHeightInches(it) },
               { viewModel.setMetricHeight(it) },
               { viewModel.dismissHeightDialog() },
               { viewModel.confirmHeight(it) })
    }
    if (uiState.value.isEditingHead) {
      val d1 = parseLength(uiState.value.head, numberFormat)
      val f = if (d1 == null) {
        FractionalInches(0.0, 0)
      } else {
        // Centimetres to inches, rounded up to the next quarter inch
        val inches = ceil(d1 * 0.3937 * 4) / 4
        FractionalInches(inches % 1, inches.toInt())
      }
      if (AppPreferences.instance == null) {
        AppPreferences.instance = AppPreferences(28)
      }
      val isMetric = AppPreferences.instance!!.getBooleanPreference(LocalContext.current, "pref_is_metric_head")
      LengthDialog(R.string.head,
               f,
               isMetric,
               { viewModel.setHeadInches(it) },
               { viewModel.setMetricHead(it) },
               { viewModel.dismissHeadDialog() },
               { viewModel.confirmHead(it) })
    }
    // Rows are built from the same state and number format used by the dialogs above.
    LazyColumn(modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp),
               content = ScreenContentLambda(viewModel, uiState, numberFormat, navController, 3))
  }

  private fun parseLength(text: String, format: NumberFormat): Double? =
    text.toDoubleOrNull() ?: runCatching { format.parse(text.trim())?.toDouble() }.getOrNull()

  /**
   * Renders the date header and, when the record has a date, the date field.
   */
  @JvmStatic
  @Composable
  fun birthDateField(state: GrowthRecordEditUIState, viewModel: GrowthRecordEditViewModel) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
           verticalArrangement = Arrangement.spacedBy(6.dp)) {
      Text(text = stringResource(2131820716), fontWeight = FontWeight.Bold,
           style = MaterialTheme.typography.bodyLarge)
      // Without a date only the header is shown.
      if (state.dateTime != null) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
          // The time part is dropped; a picked date goes to a FormActionHandler built with 0.
          val date = state.dateTime.toLocalDate()
          DateFields.DateField(date = date, onDateSelected = FormActionHandler(viewModel, 0))
        }
      }
    }
  }

  /**
   * Renders a titled row whose value is shown on a button.
   */
  @JvmStatic
  @Composable
  fun ClickableSettingRow(resId: Int, text: String, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
           verticalArrangement = Arrangement.spacedBy(10.dp)) {
      Text(text = stringResource(resId), fontWeight = FontWeight.Bold,
           style = MaterialTheme.typography.bodyLarge)
      Row {
        // Weight 1f lets the button take the row's full width; its label is the given text.
        app.scope.S_2.b({ onClick() }, Modifier.weight(1f)) {
          Text(text)
        }
      }
    }
  }

  /**
   * Renders a titled numeric text field that hides the keyboard on "done".
   */
  @JvmStatic
  @Composable
  fun NumericInputField(resId: Int, text: String, onChange: (String) -> Unit) {
    // Read in composable scope so the Done handler can use it later; it may be null, hence the
    // safe call.
    val controller = LocalSoftwareKeyboardController.current
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
           verticalArrangement = Arrangement.spacedBy(10.dp)) {
      Text(text = stringResource(resId), fontWeight = FontWeight.Bold,
           style = MaterialTheme.typography.bodyLarge)
      val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number,
                                                         imeAction = ImeAction.Done)
      // Done only hides the keyboard; edits have already reached onChange keystroke by keystroke.
      val keyboardActions = KeyboardActions(onDone = { controller?.hide() })
      // The field shows the text argument, so it changes only when the caller's state takes the
      // new value from onChange.
      app.scope.p3_2.b(value = text,
               onValueChange = { onChange(it) },
               modifier = Modifier.fillMaxWidth(),
               label = null,
               isError = false,
               keyboardOptions = keyboardOptions,
               keyboardActions = keyboardActions,
               singleLine = true)
    }
  }
}
