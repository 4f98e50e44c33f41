/*
 * A single callback object turns a view model and an integer action code into one of eight
 * handlers for the baby record editor. Each handler casts the untyped value to the type its action
 * expects. Actions 0 to 2 write date, date-time or notes into the view model's state flow. Actions
 * 5 and 6 keep photo records tied to the selected symptoms. The rest start a background sync or
 * hand off to toggleActive or setUpdate. State writes go through a compareAndSet loop that retries
 * until the copy lands.
 */
package app.ui2

import android.graphics.Bitmap
import agenda.SymptomPhotoUiState
import agenda.SymptomRecordSyncJob
import agenda.copy
import agenda.stateFlow
import androidx.lifecycle.viewModelScope
import app.baby.records.NamedItem
import app.baby.ui2.BabyRecordViewModel
import app.collection.bitmapToJpegBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

// Applies one of several state updates to the view model, selected by [action].
class EditorCallbacks(private val recordViewModel: BabyRecordViewModel, private val action: Int) : Function1<Any?, Unit> {
    /**
     * The value must be the type the chosen branch casts to; otherwise the cast throws
     * ClassCastException before any state changes.
     */
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val date = value as LocalDate
                val viewModel = recordViewModel
                val stateFlow = viewModel.stateFlow
                val currentState = stateFlow.value
                val existingTime = currentState.dateTime?.toLocalTime()

                // The picked date keeps any time of day already in the state: with 14:30 stored,
                // the result is the new date at 14:30. With no dateTime yet, it falls back to
                // midnight of that date.
                val updatedDateTime: LocalDateTime = existingTime?.let { date.atTime(it) } ?: date.atStartOfDay()

                // compareAndSet fails when another writer replaced the state after it was read, so
                // each pass rereads the flow and rebuilds the copy from the newer value.
                while (true) {
                    val current = stateFlow.value
                    val updated = current.copy(dateTime = updatedDateTime)

                    if (stateFlow.compareAndSet(current, updated)) {
                        break
                    }
                }
            }

            1 -> {
                // Unlike action 0, the whole date and time is taken from the value as given.
                val dateTime = value as LocalDateTime
                val stateFlow = recordViewModel.stateFlow

                while (true) {
                    val currentState = stateFlow.value
                    val updatedState = currentState.copy(dateTime = dateTime)

                    if (stateFlow.compareAndSet(currentState, updatedState)) {
                        return
                    }
                }
            }

            2 -> {
                val text = value as String
                val stateFlow = recordViewModel.stateFlow

                while (true) {
                    val currentState = stateFlow.value
                    val updatedState = currentState.copy(notes = text)

                    if (stateFlow.compareAndSet(currentState, updatedState)) {
                        return
                    }
                }
            }

            3 -> {
                val viewModel = recordViewModel
                val symptomList = viewModel.stateFlow.value.symptoms

                // A sync is started only when at least one symptom is selected; with an empty list
                // this action does nothing.
                if (symptomList.isNotEmpty()) {
                    val symptomRecordEditViewModel = viewModel
                    // The job runs on the IO dispatcher in viewModelScope, so it leaves the
                    // calling thread and is cancelled when the view model is cleared.
                    symptomRecordEditViewModel.viewModelScope.launch(Dispatchers.IO) {
                        SymptomRecordSyncJob(symptomRecordEditViewModel).sync()
                    }
                }
            }

            4 -> {
                val throwable = value as Throwable
                recordViewModel.toggleActive()
            }

            5 -> {
                val namedItem = value as NamedItem
                val stateFlow = recordViewModel.stateFlow
                // A mutable copy is edited so the list held by the current state is not changed in
                // place.
                val currentSymptoms = ArrayList(stateFlow.value.symptoms)

                // Tapping toggles membership: with [A, B], B gives [A] and C gives [A, B, C].
                if (currentSymptoms.contains(namedItem)) {
                    currentSymptoms.remove(namedItem)

                    // Only the first photo linked to the symptom is dropped; action 6 only
                    // attaches a photo to a symptom that has none.
                    val matchedPhoto = stateFlow.value.photoRecords
                        .firstOrNull { it.symptom == namedItem }

                    if (matchedPhoto != null) {
                        val updatedPhotos = ArrayList(stateFlow.value.photoRecords).apply {
                            remove(matchedPhoto)
                        }
                        // Photos are written in their own compareAndSet before the symptoms, so a
                        // collector can briefly see the symptom still selected without its photo.
                        while (true) {
                            val currentState = stateFlow.value
                            if (stateFlow.compareAndSet(
                                    currentState,
                                    currentState.copy(
                                        photoRecords = updatedPhotos.toList()
                                    )
                                )
                            ) break
                        }
                    }
                } else {
                    currentSymptoms.add(namedItem)
                }

                // The loop retries only the write; the list it writes was built from the snapshot
                // read at the top of this branch.
                while (true) {
                    val currentState = stateFlow.value
                    if (stateFlow.compareAndSet(
                            currentState,
                            currentState.copy(symptoms = currentSymptoms)
                        )
                    ) break
                }
            }

            6 -> {
                val bitmap = value as Bitmap
                val byteArray = bitmapToJpegBytes(bitmap, 100)
                val stateFlow = recordViewModel.stateFlow

                val selectedSymptoms = stateFlow.value.symptoms
                val usedSymptoms = stateFlow.value.photoRecords.map { it.symptom }

                // Free symptoms are those selected without a photo yet. For example, with [A, B,
                // C] selected and a photo for A, this gives [B, C].
                val availableSymptoms = selectedSymptoms.filterNot { it in usedSymptoms }

                // When every selected symptom already has a photo, or none is selected, the
                // encoded bytes are dropped and the state stays as it was.
                if (availableSymptoms.isNotEmpty()) {
                    // The photo goes to the earliest free symptom in selection order, B in the
                    // example above.
                    val symptom = availableSymptoms.first()

                    val photoRecord = SymptomPhotoUiState(
                        symptom = symptom,
                        photo = byteArray
                    )

                    val updatedPhotos = ArrayList(stateFlow.value.photoRecords).apply {
                        add(photoRecord)
                    }

                    while (true) {
                        val currentState = stateFlow.value
                        val updatedState = currentState.copy(
                            photoRecords = updatedPhotos.toList()
                        )
                        if (stateFlow.compareAndSet(currentState, updatedState)) break
                    }
                }
            }

            else -> {
                // Any action code outside 0–6 lands here and hands the photo record to setUpdate.
                val photoRecord = value as SymptomPhotoUiState
                recordViewModel.setUpdate(photoRecord)
            }
        }
    }
}
