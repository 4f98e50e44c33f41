/*
 * A two-parameter composable lambda that draws a vector icon from a drawable resource, labelled
 * with a string resource and tinted with iconColor from ColorsLocal; unchanged calls on a skipping
 * composer are skipped.
 */
package app.compose.content

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.scope.VectorImage as AppIcon
import app.scope.ColorsLocal
import kotlin.jvm.internal.Lambda

class ChartIconContent(arity: Int) : Lambda<Unit>(arity), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val vector = ImageVector.vectorResource(2131230915, composer, 56)
            val description = stringResource(2131820684, composer, 6)
            // The tint is read from ColorsLocal on each run, so a new color value applies on
            // recomposition.
            AppIcon.VectorImage(
                vector,
                description,
                null,
                composer.consume(ColorsLocal.local).iconColor,
                composer,
                0,
                4
            )
        }
    }

    public companion object {
        /**
         * Shared instance built with arity 2, matching the two invoke parameters.
         */
        @JvmField
        public val INSTANCE: ChartIconContent = ChartIconContent(2)
    }
}
