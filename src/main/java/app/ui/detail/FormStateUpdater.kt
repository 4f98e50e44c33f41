/*
 * Applies one user edit to the diaper record edit state held by the appointment edit view model,
 * with the kind given at construction choosing which field the callback argument goes into. Kind 0
 * ignores its argument and starts a save on the IO dispatcher; every other kind casts the argument
 * to that field's type and writes a copy of the state. Each write runs a compare-and-set loop on
 * the model's uiState, re-reading the latest value until the swap succeeds, so a field changed by
 * another writer in between is kept.
 */
package app.ui.detail

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolColor
import app.baby.feeding.StoolTexture
import app.collection.bitmapToJpegBytes
import app.diaper.RecordSaver
import app.diaper.uiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

// Each kind updates one field of the edit form state.
internal class FormStateUpdater(
    private val model: AppointmentEditViewModel,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * The argument must have the type its kind expects: LocalDate for 1, LocalDateTime for 2,
     * DiaperType for 3, StoolColor for 4, DiaperConsistency for 5, StoolTexture for 6, String for
     * 7, Bitmap for 8 and DiaperRash otherwise. Any other value fails the cast and throws.
     */
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // RecordSaver is built from the model and invoked in a coroutine in
                // viewModelScope, so its work runs off the main thread and is cancelled when the
                // model is cleared.
                model.viewModelScope.launch(
                    context = Dispatchers.IO,
                    block = { RecordSaver(model)() }
                )
            }

            1 -> {
                val model1 = model
                val date = input as LocalDate
                val uiState1 = model1.uiState
                val prev1 = uiState1.value
                val startDateTime = prev1.startDateTime
                // Keeps the current time of day on the new date, or the start of the day when none is set
                val newVar = startDateTime?.let { date.atTime(it.toLocalTime()) } ?: date.atStartOfDay()
                // Example: a start of 14:30 on another day plus a chosen date gives that date at
                // 14:30, and with no start set the result is that date at 00:00. The new value is
                // computed once before the loop; only the rest of the state is re-read on a retry.
                do {
                    val prev = uiState1.value
                } while (
                    !uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(startDateTime = newVar)
                    )
                )
            }
            2 -> {
                val model1 = model
                val dateTime = input as LocalDateTime
                val uiState = model1.uiState
                do {
                    val prev = uiState.value
                } while (
                    !uiState.compareAndSet(
                        expect = prev,
                        update = prev.copy(startDateTime = dateTime)
                    )
                )
            }
            3 -> {
                val type1 = input as DiaperType
                val uiState1 = model.uiState
                do {
                    val prev1 = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev1,
                        update = prev1.copy(type = type1)
                    )
                )
            }

            4 -> {
                val color = input as StoolColor
                val uiState1 = model.uiState
                val prev1 = uiState1.value
                // Selecting the current color again clears it
                val color1 = if (prev1.color == color) {
                    StoolColor.NONE
                } else {
                    color
                }
                // The clear-or-set choice uses the snapshot read before the loop, so a retry keeps
                // that choice even if another write changed the color in the meantime.
                do {
                    val prev = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(color = color1)
                    )
                )
            }

            5 -> {
                val consistency = input as DiaperConsistency
                val uiState1 = model.uiState
                val prev1 = uiState1.value
                // Selecting the current consistency again clears it
                val consistency1 = if (prev1.consistency == consistency) {
                    DiaperConsistency.NONE
                } else {
                    consistency
                }
                do {
                    val prev = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(consistency = consistency1)
                    )
                )
            }

            6 -> {
                val stoolTexture = input as StoolTexture
                val uiState1 = model.uiState
                val prev1 = uiState1.value
                // Toggles membership in a copy of the tag list: a texture already present is
                // removed (its first occurrence), and otherwise it is appended. For example, [A]
                // with A gives [] and [A] with B gives [A, B]. The list comes from the pre-loop
                // snapshot, so on a retry it replaces whatever tags another writer stored.
                val newVar = prev1.tags.toMutableList()
                if (stoolTexture in newVar) {
                    newVar.remove(stoolTexture)
                } else {
                    newVar.add(stoolTexture)
                }
                do {
                    val prev = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(tags = newVar)
                    )
                )
            }

            7 -> {
                val uiState1 = model.uiState
                val copy = input as String
                do {
                    val prev = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(notes = copy)
                    )
                )
            }

            8 -> {
                val bitmap = input as Bitmap
                // The bitmap is converted to JPEG bytes on the calling thread before the loop, and
                // the photo field receives those bytes.
                val bytes = bitmapToJpegBytes(bitmap, 100)
                val uiState1 = model.uiState
                do {
                    val prev = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(photo = bytes)
                    )
                )
            }

            else -> {
                // Any kind above 8 or below 0 lands here and sets the rash field.
                val rash = input as DiaperRash
                val uiState1 = model.uiState
                do {
                    val prev = uiState1.value
                } while (!uiState1.compareAndSet(
                        expect = prev,
                        update = prev.copy(rash = rash)
                    )
                )
            }
        }
    }
}
