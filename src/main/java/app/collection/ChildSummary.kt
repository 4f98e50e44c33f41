/*
 * Maps a stored Child to the ChildUiState the UI shows. A missing birthday shows as today, and
 * both preterm status and days early come from comparing the birthday with the due date.
 */
package app.collection

import app.baby.ui.ChildUiState
import app.database.Child
import app.database.Gender
import java.time.LocalDate
import java.time.temporal.ChronoUnit

fun buildChildSummary(
    child: Child
) = ChildUiState(
    guid = child.guid,
    isCurrent = child.isCurrent,
    firstName = child.firstName,
    gender = Gender.fromValue(child.gender),
    birthday = child.birthday?.toLocalDate() ?: LocalDate.now(),
    age = child.currentAge(),
    isPreterm = child.dueDate?.toLocalDate()?.let { due ->
        child.birthday?.toLocalDate()?.let { it <= due.minusWeeks(3) }
    } ?: false,
    // born before the due date: number of days early, otherwise 0
    daysEarly = (child.dueDate?.toLocalDate() ?: LocalDate.now()).let { due ->
        val birth = child.birthday?.toLocalDate() ?: LocalDate.now()
        // Born 14 days before the due date gives 14; a birth on or after the due date gives 0.
        if (due >= birth) ChronoUnit.DAYS.between(birth, due).toInt() else 0
    },
    thumbnail = child.imageData
)
