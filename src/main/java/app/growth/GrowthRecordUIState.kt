/*
 * One row of the growth list: the record's measurements, with weight in kg, its device name, and
 * the percentiles the list view model computes, grouped by sectionDate.
 */
package app.growth

import java.time.LocalDate
import java.time.LocalDateTime

data class GrowthRecordUIState(
    val isEditingWeight: Boolean = false,
    val isEditingHeight: Boolean = false,
    val isEditingHead: Boolean = false,
    val guid: String,
    val sectionDate : LocalDate,
    val date: LocalDateTime,
    val deviceName: String,
    val notes: String?,
    val height: Double?, // optional
    val weight: Double?, // optional - kg
    val head: Double?, // optional
    val weightPercentile:Double?,
    val heightPercentile:Double?,
    val headPercentile:Double?)
