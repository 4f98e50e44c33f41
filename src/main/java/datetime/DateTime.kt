package datetime

import app.util.AppUtils
import java.time.LocalDateTime
import java.util.Date

/** This wall time in the device's zone as a java.util.Date (a plist date). */
fun LocalDateTime.toDate(): Date = AppUtils.toDate(this)
