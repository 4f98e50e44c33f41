/*
 * Provides row-scoped content for buttons: the button_or string uppercased with Kotlin's
 * locale-independent uppercase() and drawn in bold.
 */
package app.timer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

val UpperCaseButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.button_or).uppercase(),
        fontWeight = FontWeight.Bold,
    )
}
