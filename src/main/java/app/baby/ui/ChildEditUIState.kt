/*
 * Immutable snapshot of the child edit form; the defaults describe an empty form, and a null
 * birthday or due date means none has been chosen.
 */
package app.baby.ui

import app.database.Gender
import java.time.LocalDate

data class ChildEditUIState(val name: String = "",
                            val gender: Gender = Gender.MALE,
                            val birthday: LocalDate? = null,
                            val isPreterm: Boolean = false,
                            val dueDate: LocalDate? = null,
                            val photo: ByteArray? = null,
                            val canDelete: Boolean = false,
                            val isNew: Boolean = false)
