/*
 * Shows the string resource for a diaper consistency as one line of text, ending in an ellipsis
 * when it does not fit, as row content called with a scope, a composer and a flags int.
 */
package app.ui.detail

import androidx.compose.foundation.layout.RowScope
import C.call
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.baby.feeding.DiaperConsistency
import app.scope.AppText

internal class EllipsisTextContent(
    private val label: DiaperConsistency
) : Function3<RowScope, Composer?, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        int: Int
    ) {
        // The text is emitted unless the flag test fails while the composer is skipping; in that
        // case the group is jumped over instead.
        if (int and 81 != 16 || !composer!!.skipping) {
            composer.call {
                AppText.text(
                    stringResource(id = label.labelRes()),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
