/*
 * Chooses preview content by type: nothing for 0, a single text for 1, otherwise ListHeader.
 */
package app.ui.screens3

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun PreviewContent(type: Int) {
    when (type) {
        0 -> {}
        1 -> Text(stringResource(2131822037))
        else -> ListHeader()
    }
}
