/*
 * Holds one child's display data for the child list; every field has a default, and birthday
 * defaults to the date the instance is made.
 */
package app.baby.ui

import app.age.Age
import app.database.Gender
import java.time.LocalDate

data class ChildUiState(
    val guid: String = "",
    val isCurrent: Boolean = false,
    val firstName: String = "",
    val gender: Gender = Gender.MALE,
    val birthday: LocalDate = LocalDate.now(),
    val age: Age = Age(),
    val isPreterm: Boolean = false,
    val daysEarly: Int = 0,
    val thumbnail: ByteArray? = null
)
