/*
 * Holds the date, height, weight and head values with their changes and percentiles; every field
 * defaults to null, so absent data stays representable.
 */
package app.growth

import java.time.LocalDateTime

data class LastGrowthRecordState(
    val date: LocalDateTime? = null,
    val height: Double? = null,
    val weight: Double? = null,
    val head: Double? = null,
    val heightChange: Double? = null,
    val weightChange: Double? = null,
    val headChange: Double? = null,
    val heightPercentile: Double? = null,
    val weightPercentile: Double? = null,
    val headPercentile: Double? = null,
)
