@file:Suppress("UNUSED_PARAMETER")

package app.ui2

import C.call
import agenda.TemperatureEditViewModel
import agenda.TemperatureRecordEditUIState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.baby.records.IdNameEntry

/*
 * The temperature editor's sections (EditorSections.kt) in the compiled form that LazyItemContent
 * calls them: the arguments, then the composer and the changed flags.
 */

fun DateSection(uiState: TemperatureRecordEditUIState, actions: TemperatureEditViewModel, composer: Composer?, changed: Int): Unit =
    composer.call<Unit> { EditorSections.DateSection(uiState, actions) }

fun NumberInputSection(
    uiState: TemperatureRecordEditUIState,
    onIncrement: DragStepAction,
    onDecrement: DragStepAction,
    onValueChange: FormFieldUpdateLambda,
    composer: Composer?,
    changed: Int,
): Unit = composer.call<Unit> { EditorSections.NumberInputSection(uiState, onIncrement, onDecrement, onValueChange) }

fun SelectionList(route: IdNameEntry?, onRouteChange: FormFieldUpdateLambda, composer: Composer?, changed: Int): Unit =
    composer.call<Unit> { EditorSections.SelectionList(route, onRouteChange) }

fun EmptyStateSection(uiState: TemperatureRecordEditUIState, enterHistoryPicker: TemperatureEditViewModel, composer: Composer?, changed: Int): Unit =
    composer.call<Unit> { EditorSections.EmptyStateSection(uiState, enterHistoryPicker) }

/**
 * LazyListScope.items with the item content in compiled form, a lambda object taking the item
 * scope, the index, the composer and the changed flags (as the editors' list lambdas build it).
 */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.items(
    count: Int,
    key: ((Int) -> Any)?,
    contentType: (Int) -> Any?,
    itemContent: Function4<Any?, Any?, Any?, Any?, Unit>,
) = items(count, key, contentType, itemContent as @Composable LazyItemScope.(Int) -> Unit)
