package app.alarm.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Shared composable slots of the child form's rows (FormSections). */
object FormSectionsContent {
    /** The label of the name field. */
    val nameLabel: @Composable () -> Unit = { Text(stringResource(R.string.name)) }
}
