/*
 * Renders one lazy-list item of the record editor, either the birth date field or the weight row,
 * chosen at construction. When weight is metric, the weight row shows a numeric input wired to
 * FormActionHandler kind 4. Otherwise it shows a clickable imperial summary, and a click toggles
 * weight editing.
 */
package app.compose.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as MutableState
import app.growth.GrowthRecordEditUIState
import app.growth.GrowthRecordEditViewModel

class GrowthItemContent private constructor(val kind: Int,
                        val state: MutableState<GrowthRecordEditUIState>,
                        val model: GrowthRecordEditViewModel) {

        /**
         * Passing state first builds the weight row (kind 1); the two overloads differ only in
         * argument order.
         */
        constructor(state: MutableState<GrowthRecordEditUIState>, model: GrowthRecordEditViewModel) : this(1, state, model)

        constructor(model: GrowthRecordEditViewModel, state: MutableState<GrowthRecordEditUIState>) : this(0, state, model)

        @Composable
        operator fun invoke(scope: LazyItemScope) {
            if (kind == 0) {
                MeasurementScreens.birthDateField(state.value, model)
            } else {
                    val wl = state.value.isMetricWeight
                    if (wl) {
                        MeasurementScreens.NumericInputField(
                            resId = R.string.dialog_title_growth_weight_chart,
                            text = state.value.weight,
                            onChange = FormActionHandler(model = model, kind = 4)
                        )
                    } else {
                        // An empty weight string shows the dash placeholder even if an imperial
                        // value is stored; otherwise the row reads like 7 lbs 3 oz.
                        val lbs = if (state.value.weight.isEmpty()) null else state.value.imperialWeight
                        val formattedWeight = if (lbs == null) "––" else "${lbs.lbs} lbs ${lbs.oz} oz"
                        MeasurementScreens.ClickableSettingRow(R.string.dialog_title_growth_weight_chart,
                            formattedWeight,
                            onClick = FormVoidAction(kind = 1, model = model)
                        )
                    }
            }
        }
    }
