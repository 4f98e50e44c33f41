/*
 * Wraps composable content so it renders inside a padded Box that is centred horizontally in its
 * parent column. Calling the instance emits that Box.
 */
package app.scope

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class CenteredBoxContent(
    val columnScope: ColumnScope,
    val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // with(columnScope) is needed because align(Alignment.Horizontal) exists only as a
        // ColumnScope extension on Modifier.
        Box(modifier = with(columnScope) {
            Modifier
                .padding(ItemDefaults.contentPadding)
                .align(Alignment.CenterHorizontally)
        }) {
            content()
        }
    }
}
