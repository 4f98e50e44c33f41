package app.ui.dialogs

import androidx.compose.runtime.Composable

/** The info dialog (app.dialog.InfoDialog), under the name the milestone overview calls. */
@Composable
fun InfoDialog(onDismiss: () -> Unit) = app.dialog.InfoDialog(onDismiss)
