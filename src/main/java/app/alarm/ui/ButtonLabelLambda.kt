/*
 * Composable content for a button's row slot that shows the text of the string resource labelRes.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Reusable composable lambda for button labels. */
class ButtonLabelLambda(val labelRes: Int, val mode: Int) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(stringResource(labelRes))
    }
}
