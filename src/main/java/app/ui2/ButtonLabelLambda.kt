/*
 * Gives button rows a label composable that shows one of four string resources, chosen by an index
 * fixed at construction. The companion object holds six shared instances, one per button style, so
 * callers can reuse them instead of building new ones.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.scope.AppText

class ButtonLabelLambda(private val idx: Int) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) { AppText(stringResource(resId(idx))) }

    /**
     * Several indices share a resource: 0, 2 and 4 all show primary_button. Index 5, and any other
     * value outside 0 to 4, falls back to fragment_temperature_subtitle.
     */
    private fun resId(i: Int): Int = when (i) {
        0, 2, 4 -> R.string.primary_button
        1 -> R.string.cloud_sync_primary
        3 -> R.string.secondary_text_button
        else -> R.string.fragment_temperature_subtitle
    }

    companion object {
        val primaryButtonLabel = ButtonLabelLambda(0)
        val primaryTextButtonLabel = ButtonLabelLambda(1)
        val secondaryButtonLabel = ButtonLabelLambda(2)
        val secondaryTextButtonLabel = ButtonLabelLambda(3)
        val tertiaryButtonLabel = ButtonLabelLambda(4)
        val tertiaryTextButtonLabel = ButtonLabelLambda(5)
    }
}
