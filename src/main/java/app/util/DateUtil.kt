package app.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date

// Date conversions the screens and view models call as extensions. A LocalDateTime is wall time
// in the device's current zone, as the database stores it (SharedHelpers.toEpochMillis /
// fromEpochMillis).

/** The instant of this wall time in the device's zone, in epoch millis. */
fun LocalDateTime.toEpochMillis(): Long = AppUtils.toEpochMillis(this)

@JvmName("epochMillisOf")
fun toEpochMillis(dateTime: LocalDateTime): Long = AppUtils.toEpochMillis(dateTime)

/** Epoch millis, as android.icu.util.DateInterval takes them. */
fun LocalDateTime.toDate(): Long = AppUtils.toEpochMillis(this)

/** A java.util.Date (e.g. a store's expiry date) as wall time in the device's zone. */
fun Date.toLocalDateTime(): LocalDateTime = AppUtils.toLocalDateTime2(this)

/** This wall time of the device's zone as the same instant's wall time in UTC. */
fun LocalDateTime.toUtcDateTime(): LocalDateTime =
    atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()

/** [AppUtils.formatDuration] of this many seconds; a null duration gives null. */
fun Number?.formatDuration(kind: TotalsKind): ResourceText? = this?.let { AppUtils.formatDuration(it, kind) }
