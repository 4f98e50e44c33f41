package app.baby.viewmodel

import app.database.Child
import java.time.LocalDate
import java.time.temporal.ChronoUnit

// A child's age in days, which picks the home screen's tips section (ForecastMapper's modes 4 and
// 5); a missing birth date counts as today.
internal fun Child.ageInDays(): Long =
    ChronoUnit.DAYS.between(birthday?.toLocalDate() ?: LocalDate.now(), LocalDate.now())
