package app.ui

import androidx.compose.runtime.Composable
import app.ui.home.SupportIcon

/** The white icon inside the home screen's round quick-add buttons; the label is its description. */
@Composable
fun ButtonStyle(actionIcon: Int, actionLabel: Int) {
    SupportIcon(actionIcon, actionLabel)()
}
