/*
 * Builds the callbacks that the temperature editor's sections use to change
 * TemperatureEditViewModel. The index fixed at construction picks which field is updated or
 * whether a save starts. Each branch casts its input to the type it expects, so passing the wrong
 * type throws ClassCastException. All updates go through uiState.update, which applies each change
 * atomically to the current state.
 */
package app.ui2

import agenda.TemperatureEditViewModel
import agenda.saveTemperature
import androidx.lifecycle.viewModelScope
import app.baby.records.IdNameEntry
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FormFieldUpdateLambda(
    private val idx: Int,
    private val viewModel: TemperatureEditViewModel
) : (Any?) -> Unit {
    /**
     * Takes the same two values in the opposite order, so callers can pass the view model first.
     */
    constructor(viewModel: TemperatureEditViewModel, idx: Int) : this(idx, viewModel)

    override fun invoke(input: Any?) {
        when (idx) {
            // Keeps the current time of day, or the start of the day when dateTime is not set.
            0 -> (input as LocalDate).let { old ->
                val time = viewModel.uiState.value.dateTime?.let { old.atTime(it.toLocalTime()) } ?: old.atStartOfDay()
                viewModel.uiState.update { it.copy(dateTime = time) }
            }
            1 -> (input as LocalDateTime).let { old -> viewModel.uiState.update { it.copy(dateTime = old) } }
            2 -> (input as String).let { old -> viewModel.uiState.update { it.copy(notes = old) } }
            3 -> {
                // A save starts only when the temperature text is non-empty. It runs on the IO
                // dispatcher in viewModelScope, so it is cancelled when the view model is cleared.
                // The input is ignored.
                if (viewModel.uiState.value.temperature.isNotEmpty())
                    viewModel.viewModelScope.launch(Dispatchers.IO) { saveTemperature(viewModel) }
            }
            4 -> (input as String).let { old -> viewModel.uiState.update { it.copy(temperature = old) } }
            else -> (input as IdNameEntry).let { old ->
                viewModel.uiState.update { state ->
                    state.copy(route = if (state.route == old) null else old)
                }
            }
        }
    }
}

/** The name the temperature editor's sections use for these callbacks. */
typealias SaveCallable = FormFieldUpdateLambda
