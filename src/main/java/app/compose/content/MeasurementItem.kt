/*
 * Shows one row of the measurements list, choosing its layout from the UI state. When the quantity
 * is metric, the row is an editable numeric field whose edits go straight to the view model.
 * Otherwise the stored text is parsed and formatted for display in a tappable row that opens the
 * matching dialog. Values are read from uiState.value on each composition, so the row follows
 * state changes.
 */
package app.compose.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import app.R
import app.util.AppUtils.formatHeight
import app.growth.GrowthRecordEditUIState
import app.growth.GrowthRecordEditViewModel
import java.text.NumberFormat

/**
 * Renders the height row (branch 0) or the head row (any other branch) of the measurements list.
 */
@Composable
fun LazyItemScope.MeasurementItem(numberFormat: NumberFormat,
                                  uiState: State<GrowthRecordEditUIState>,
                                  callbacks: GrowthRecordEditViewModel,
                                  branch: Int) {
  // Branch 0 selects height; every other value, negative ones included, selects head.
  when(branch) {
    0 -> {
      val state = uiState.value
      if (state.isMetricHeight) {
        MeasurementScreens.NumericInputField(R.string.height, uiState.value.height,
                                             { callbacks.setHeight(it) })
      } else {
        val heightValue = uiState.value.height
        // Empty text skips parsing and leads to the two-dash placeholder below.
        val number = when {
          heightValue.isEmpty() -> {
            null
          }
          else -> {
            numberFormat.parse(uiState.value.height)
          }
        }
        // A null parse result stays null through the conversion, so no formatting is attempted.
        val value = number?.toDouble()
        val height = if (value != null) {
          formatHeight(value, LocalContext.current)
        } else {
          null
        }
        MeasurementScreens.ClickableSettingRow(R.string.height, if (height == null) "––" else height,
                                               { callbacks.showHeightDialog() })
      }
    }
    else -> {
      val state = uiState.value
      if (state.isMetricHead) {
        MeasurementScreens.NumericInputField(R.string.head, uiState.value.head,
                                             { callbacks.setHead(it) })
      } else {
        val headValue = uiState.value.head
        val number = when {
          headValue.isEmpty() -> {
            null
          }
          else -> {
            numberFormat.parse(uiState.value.head)
          }
        }
        val value = number?.toDouble()
        val head = if (value != null) {
          // Head values go through the same formatHeight as height, with the current context.
          formatHeight(value, LocalContext.current)
        } else {
          null
        }
        MeasurementScreens.ClickableSettingRow(R.string.head, if (head == null) "––" else head,
                                               { callbacks.showHeadDialog() })
      }
    }
  }
}
