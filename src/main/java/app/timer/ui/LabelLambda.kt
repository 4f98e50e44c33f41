/*
 * Implements a composable function type whose output depends on an integer kind fixed at
 * construction. The companion offers shared instances for kinds 0 to 3, which callers can pass
 * anywhere a plain composable lambda is expected.
 */
package app.timer.ui

import androidx.compose.runtime.Composable
import app.R
import app.scope.AppText

internal class LabelLambda(private val kind: Int) : @Composable () -> Unit {
    companion object {
        /**
         * Shared objects give callers a stable instance instead of a new lambda on each
         * composition.
         */
        val emptyLabel: LabelLambda = LabelLambda(0)
        val firstLabel: LabelLambda = LabelLambda(1)
        val secondLabel: LabelLambda = LabelLambda(2)
        val thirdLabel: LabelLambda = LabelLambda(3)
    }
    @Composable
    override fun invoke() {
        // Kind 0 draws nothing. Kinds 1 to 3 each show one string resource through AppText. Kind 4
        // shows TimerRows.TimerPlaceholder, and any other value, including a negative one, falls
        // to renderColumnHeader.
        when (kind) {
            0 -> {}
            1 -> {
                val second = androidx.compose.ui.res.stringResource(R.string.label1)
                AppText(second)
            }
            2 -> {
                val second = androidx.compose.ui.res.stringResource(R.string.column_status)
                AppText(second)
            }
            3 -> {
                val second = androidx.compose.ui.res.stringResource(R.string.label2)
                AppText(second)
            }
            4 -> TimerRows.TimerPlaceholder()
            else -> ListRowComposables.renderColumnHeader()
        }
    }
}
