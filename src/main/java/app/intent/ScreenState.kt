package app.intent

import app.baby.feeding.ItemInfo
import java.time.LocalDateTime

/**
 * The mood editor's form (AppointmentEditViewModel kind 8): the mood picked from the moods list
 * (imageState; a save needs one), its date and time (day), the notes (endpoint), the duration in
 * seconds and whether the duration picker is open. The screen reads day and endpoint as
 * selectedDateTime and notes.
 */
data class ScreenState(
    val imageState: ItemInfo? = null,
    val day: LocalDateTime? = null,
    val endpoint: String = "",
    val durationSeconds: Double = 0.0,
    val pickerVisible: Boolean = false,
    val isNew: Boolean = true,
) {
    val selectedDateTime: LocalDateTime? get() = day

    val notes: String get() = endpoint
}
