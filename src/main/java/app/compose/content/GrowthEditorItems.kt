package app.compose.content

import C.call
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.growth.GrowthRecordEditUIState
import app.growth.GrowthRecordEditViewModel
import java.text.NumberFormat

/**
 * The growth editor's height (branch 0) or head (any other branch) row as its list
 * (ScreenContentLambda branch 3) builds it: the compiled item form that ActionSlot wraps.
 */
fun MeasurementItem(
    numberFormat: NumberFormat,
    uiState: State<GrowthRecordEditUIState>,
    callbacks: GrowthRecordEditViewModel,
    branch: Int,
): (LazyItemScope, Composer, Int) -> Unit =
    { scope, composer, _ -> composer.call { scope.MeasurementItem(numberFormat, uiState, callbacks, branch) } }
