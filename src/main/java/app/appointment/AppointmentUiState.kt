package app.appointment

/**
 * The question editor's form (AppointmentEditViewModel kind 0): contact is the question for the
 * doctor, which a save needs, and name the notes below it.
 */
data class AppointmentUiState(
    val name: String = "",
    val contact: String = "",
    val isNew: Boolean = true,
)
