package app.alarm.ui

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** Actions of the child form (ProfileScreen). */
object ProfileActions {
    /** The button that deletes the child being edited. */
    @Composable
    fun DeleteButton(onClick: () -> Unit) {
        OutlinedButton(onClick = onClick) { Text(stringResource(R.string.delete)) }
    }
}
