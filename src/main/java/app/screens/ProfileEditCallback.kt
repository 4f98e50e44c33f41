/*
 * Handles events from the entry edit screen by writing into the view model's DiaryEntryEditState
 * flow. Kind 0 saves the entry, 1 sets the date and time with a recomputed age, 2 sets the title,
 * 3 sets the content, and any other kind stores a photo. Each kind expects one argument type and
 * throws ClassCastException if it gets another.
 */
package app.screens

import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.baby.ui.RecordViewModel
import app.collection.bitmapToJpegBytes
import app.database.Gender
import app.diary.edit.DiaryEntryEditState
import app.diary.edit.saveDiaryEntry
import app.age.Age
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Callbacks of the entry edit screen; kind selects which event is handled.
class ProfileEditCallback(
    val viewModel: RecordViewModel,
    val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        viewModel.uiState as MutableStateFlow<DiaryEntryEditState>
        when (kind) {
            0 -> {
                value as Intent
                // The state is read before launching, so the save on the IO dispatcher uses the
                // entry as it was at this event, not any later edits.
                val current: DiaryEntryEditState = viewModel.uiState.value
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    saveDiaryEntry(viewModel, current)
                }
            }

            1 -> {
                val dateTime = value as LocalDateTime
                // update can rerun this block if the state changes concurrently, so the age and
                // today's date may be computed more than once.
                viewModel.uiState.update { state ->
                    val child = viewModel.child
                    // The age is computed from the newly chosen dateTime.
                    val age = if (child != null) {
                        child.ageOn(dateTime.toLocalDate(), forCorrectedAge = false)
                    } else {
                        // Without a child the age falls back to "not born" as of today.
                        val today = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now())
                        Age("common_age_not_born", 0, 0, 0, 0, today, false, "", Gender.MALE)
                    }
                    state.copy(dateTime = dateTime, age = age)
                }
            }

            2 -> {
                val text = value as String
                viewModel.uiState.update { it.copy(title = text) }
            }

            3 -> {
                val text = value as String
                viewModel.uiState.update { it.copy(content = text) }
            }

            else -> {
                val bitmap = value as Bitmap
                // The bitmap is compressed to JPEG at quality 100 before it is stored, so the
                // state holds bytes rather than the Bitmap.
                val photo = bitmapToJpegBytes(bitmap, 100)
                viewModel.uiState.update { it.copy(photo = photo) }
            }
        }
    }
}
