package app.diaper

import java.time.LocalDateTime

/** The last diaper change (ForecastMapper's mode 16): its date and notes, both null without one. */
data class LastDiaperRecordState(val date: LocalDateTime?, val notes: String?)
