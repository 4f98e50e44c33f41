package app.appointment

/** The question list's filter: whether completed questions are shown. */
data class DetailsState(val completed: Boolean) {
    /** The appointment tracker shows its add sheet while the flag is set. */
    val isVisible: Boolean get() = completed
}
