package app.appointment

/** The question list's filter: whether completed questions are shown. */
data class DetailsState(val completed: Boolean)
