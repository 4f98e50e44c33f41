/*
 * Shows the finish string as button text; ChoiceRow puts it in the wider button once the timer has
 * started.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

object TextButtonContent {
    @Composable
    operator fun invoke(container: RowScope) {
        Text(stringResource(id = R.string.finish))
    }
}
