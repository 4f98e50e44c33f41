/*
 * Draws the stored text as a plain Text when invoked with a RowScope. The branch on kind renders
 * the same Text for 0, 1 and every other value.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class RowButtonContent(
    private val text: String,
    private val kind: Int
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> Text(text = text)
            1 -> Text(text = text)
            else -> Text(text = text)
        }
    }
}
