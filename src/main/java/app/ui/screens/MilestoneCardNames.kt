package app.ui.screens

import app.baby.ui.ChildUiState
import app.database.Gender

/* The child's fields under the names a group card (GroupCardContent) passes to TitledItem.formatLabel. */

/** The name the group's label is formatted with. */
val ChildUiState.label: String get() = firstName

/** The gender the group's label is formatted with. */
val ChildUiState.labelArg: Gender get() = gender
