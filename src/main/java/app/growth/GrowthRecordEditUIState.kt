package app.growth

import app.timepicker.Weight
import app.util.AppUtils.poundsAndOunces
import java.time.LocalDateTime

/**
 * Defaults describe an empty new record until loading replaces the whole state. Measurements stay
 * strings so partially typed input is kept as entered.
 */
data class GrowthRecordEditUIState(
    val isEditingWeight: Boolean = false,
    val isEditingHeight: Boolean = false,
    val isEditingHead: Boolean = false,
    val dateTime: LocalDateTime? = null,
    val notes: String = "",
    val isNew: Boolean = true, // New or Existing Record
    val height: String = "", // Metric height, as String
    val weight: String = "", // Metric weight, as String
    val imperialWeight: Weight = poundsAndOunces(0.0).let { Weight(it.first, it.second) }, // Imperial weight
    val head: String = "", // Metric head, as String
    val isMetricWeight: Boolean = false,
    val isMetricHeight: Boolean = false,
    val isMetricHead: Boolean = false,
    val lastWeight: Double? = null,
    val lastHeight: Double? = null,
    val lastHead: Double? = null,
)
