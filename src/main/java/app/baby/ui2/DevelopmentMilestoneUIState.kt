/*
 * Display state for one milestone: whether it is done, optional notes, completion date and age,
 * and range status.
 */
package app.baby.ui2

import app.age.Age
import app.baby.records.Milestone
import app.baby.records.RangeStatus
import java.time.LocalDate

data class DevelopmentMilestoneUIState(
    val milestone: Milestone,
    val isCompleted: Boolean,
    val notes: String?,
    val date: LocalDate?,
    val age: Age?,
    val status: RangeStatus
)
