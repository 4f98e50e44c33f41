/*
 * Shows one of three button label strings inside a Compose RowScope, such as a button's content
 * slot, picking the string from the integer variant fixed at construction. The companion object
 * holds one shared instance per variant, so callers use a named constant instead of a raw number.
 */
package app.timer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.scope.AppText

class ButtonLabelContent2( private val variant : Int) {

    @Composable
    fun RowScope.Content() {
        // Variants 0 and 1 resolve to the same string, and 2 and 3 to another. Any value outside
        // 0–3, including the 4 used by textButton, takes the else label.
        when (variant) {
            0 -> AppText(stringResource(2131821912))
            1 -> AppText(stringResource(2131821912))
            2 -> AppText(stringResource(2131821916))
            3 -> AppText(stringResource(2131821916))
            else -> AppText(stringResource(2131820793))
        }
    }

    companion object {
        val filledButtonFirst = ButtonLabelContent2(0)
        val outlinedButtonFirst = ButtonLabelContent2(1)
        val filledButtonSecond = ButtonLabelContent2(2)
        val outlinedButtonSecond = ButtonLabelContent2(3)
        val textButton = ButtonLabelContent2(4)
    }
}
