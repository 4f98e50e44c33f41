/*
 * Carries the latest symptom, diagnosis, medication and temperature values for display, each
 * nullable, along with their dates, a duration and a highest temperature.
 */
package agenda

import app.baby.records.IdNameRow
import java.time.LocalDateTime

data class HealthTrackerDisplayUIState(
    val symptomNames: String?,
    val symtomDate: LocalDateTime?,
    val diagnosis: IdNameRow?,
    val medication: String?,
    val medicationDate: LocalDateTime?,
    val temperature: Double?,
    val temperatureDate: LocalDateTime?,
    val temperatureDuration: Double?,
    val highestTemperature: Double?
)
