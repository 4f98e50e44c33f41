/*
 * Turns one untyped UI callback argument into an update of a BottleFeedingViewModel's state,
 * choosing the update by the integer kind fixed at construction. invoke first casts the argument
 * to the type its kind expects, so a wrong argument type throws ClassCastException before any
 * state is touched. It then applies the matching copy through MutableStateFlow.update, or for kind
 * 5 launches a sync coroutine. Each instance serves exactly one kind, so every callback slot needs
 * its own handler.
 */
package app.timer.ui

import android.content.Intent
import androidx.lifecycle.viewModelScope
import feeding.BottleFeedingViewModel
import feeding.BottleFeedingSyncCoroutine
import app.baby.feeding.FoodReaction
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordActionHandler(private val viewModel: BottleFeedingViewModel, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        val viewModelP1 = when (kind) {
            0 -> p1 as String
            1 -> p1 as String
            // Any Number is accepted and narrowed, so a Double 12.7 becomes 12.7f.
            2 -> (p1 as Number).toFloat()
            3 -> (p1 as Number).toInt()
            4 -> p1 as String
            5 -> p1 as Intent
            6 -> p1 as FoodReaction
            7 -> p1 as LocalDate
            else -> p1 as LocalDateTime
        }

        when (kind) {
            0 -> {
                viewModel.updateFoodName(viewModelP1 as String)

            }

            1 -> {
                // update retries its lambda if the state changes concurrently, so the copy is
                // always built from the latest value it receives.
                viewModel.mutableState.update {
                    it.copy(quantity = viewModelP1 as String)
                }
            }

            2 -> {
                val floatVal = viewModelP1 as Float
                viewModel.mutableState.update {
                    // A slider value of 12.7 gives the quantity text "12 ", because toInt
                    // truncates toward zero, while the exact 12.7f is kept as the slider position.
                    it.copy(
                        quantity = "${floatVal.toInt()} ",
                        quantitySliderPosition = floatVal
                    )
                }
            }

            3 -> {
                // Segment 0 (All) lists every food name; any other segment the frequent ones.
                val selectedReactionLevel = (viewModelP1 as Int)
                viewModel.mutableState.update {
                    it.copy(isViewingAllFoodNames = selectedReactionLevel == 0)
                }
            }

            4 -> {
                viewModel.mutableState.update {
                    it.copy(notes = viewModelP1 as String)
                }
            }

            5 -> {
                // The save runs on the IO dispatcher and is cancelled with viewModelScope; the
                // Intent is only type-checked.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    BottleFeedingSyncCoroutine(viewModel).run()
                }
            }

            6 -> {
                viewModel.mutableState.update {
                    it.copy(reaction = viewModelP1 as FoodReaction)
                }
            }

            // Keeps the current time of day, or the start of the day when startDateTime is not set.
            7 -> { //onSetDate
                // The previous time is read from mutableState.value rather than the lambda's it.
                // For example, a start at 14:30 moved to another day stays at 14:30.
                viewModel.mutableState.update {
                    it.copy(

                        startDateTime = viewModel.mutableState.value.startDateTime?.let { (viewModelP1 as LocalDate).atTime(it.toLocalTime()) }
                            ?: (viewModelP1 as LocalDate).atStartOfDay()
                    )
                }
            }

            else -> {
                // Every kind outside 0–7 lands here and replaces the whole start instant, so its
                // argument must be a LocalDateTime.
                viewModel.mutableState.update {
                    it.copy(
                        startDateTime = viewModelP1 as LocalDateTime
                    )
                }
            }

        }
    }
}
