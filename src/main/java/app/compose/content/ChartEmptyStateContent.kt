/*
 * A two-parameter composable lambda whose variant picks what it renders: 0 shows one string
 * resource as text, 1 calls ChartSection, and any other value calls ChartPanel. The shared
 * INSTANCE uses variant 0.
 */
package app.compose.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.res.stringResource
import app.scope.AppText
import kotlin.jvm.internal.Lambda

class ChartEmptyStateContent : Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Set once by a constructor and read on every invoke; the single-argument constructor leaves
     * it at 0.
     */
    val variant: Int

    constructor(arity: Int) : super(arity) {
        variant = 0
    }

    // The first argument is not used; this form always has two parameters.
    constructor(arity: Int, variant: Int) : super(2) {
        this.variant = variant
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // Skips only when the masked changed bits equal 2 and the composer reports it may
                // skip; otherwise the text is emitted again.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AppText.Text(
                        stringResource(2131820752, composer, 6),
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
            }
            // Flag 1 passed through updateChangedFlags makes the callee run its content rather
            // than skip.
            1 -> ChartSection(composer, updateChangedFlags(1))
            else -> ChartPanel(composer, updateChangedFlags(1))
        }
    }

    public companion object {
        @JvmField
        public val INSTANCE: ChartEmptyStateContent = ChartEmptyStateContent(2)
    }
}
