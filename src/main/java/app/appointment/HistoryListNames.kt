package app.appointment

/** The appointment history's filter state as its list (ScreenContentLambda branch 1) reads it. */
typealias UiStateValue = ProfileInfo

/** The filtered list (past appointments) shows while the filter is active; the full list otherwise. */
val ProfileInfo.showPrimary: Boolean get() = filterActive

/** A month's appointments, the rows its list emits under the month's sticky header. */
val DayEntry.items: ArrayList<AppointmentRecordUIState> get() = ArrayList(entries)
