/*
 * Supplies the content of a row-scoped button: one bold label from a string resource, drawn in the
 * action text style with 4dp of vertical padding.
 */
package app.style

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.TypographyLocal

@Composable
fun RowScope.SecondaryButtonContent() {
    AppText(
        text = stringResource(R.string.RestorePurchasesButton__buttonTitle),
        modifier = Modifier.padding(vertical = 4.dp),
        fontWeight = FontWeight.Bold,
        style = TypographyLocal.current.action
    )
}
