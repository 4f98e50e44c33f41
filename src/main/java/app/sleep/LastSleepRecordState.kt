/*
 * Holds a sleep record's date, notes and duration text as one immutable value.
 */
package app.sleep

import java.time.LocalDateTime

data class LastSleepRecordState(val date: LocalDateTime?, val notes: String?, val duration: String) {
    constructor(notes: String?, duration: String, date: LocalDateTime?) : this(date, notes, duration)

    /**
     * Only the notes-first constructor accepts null in third place, so this yields null date and
     * notes with duration "00:00:00".
     */
    constructor() : this(null, "00:00:00", null)
}
