/*
 * Row content that shows the localized today string in upper case and bold; the RowScope argument
 * goes unused.
 */
package app.timer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.scope.AppText

private object ButtonLabelContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        val todayText = stringResource(R.string.today).uppercase()
        AppText(todayText, fontWeight = FontWeight.Bold)
    }
}
