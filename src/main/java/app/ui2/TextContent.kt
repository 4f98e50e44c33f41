/*
 * Supplies header content in three forms chosen by kind. Kinds 0 and 1 each pass the
 * action_temperature_record string to F4_2.b, and both skip their work when recomposition allows
 * it. Every other kind calls HistoryHeaderRow.
 */
package app.ui2

import androidx.compose.runtime.Composer
import C.StringResources_androidKt.stringResource
import C.call
import app.R
import kotlin.jvm.internal.Lambda
import app.scope.F4_2

class TextContent(
    arity: Int,
    val kind: Int,
) : Lambda<Unit>(arity), Function2<Composer, Int, Unit> {

    // The argument is ignored: this form always builds the history header content
    constructor(kind: Int) : this(2, 2)

    override operator fun invoke(composer: Composer, changed: Int) {
        when (this.kind) {
            0 -> {
                // Skips only when the changed flags masked with 0xb equal 2 and the composer
                // reports skipping. Otherwise the string resource is looked up again.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    F4_2.b(
                        stringResource(R.string.action_temperature_record, composer, 6), null, 0L, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
            1 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    F4_2.b(
                        stringResource(R.string.action_temperature_record, composer, 6), null, 0L, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
            else -> {
                // This branch has no skip check, so the header row is called on every invocation.
                composer.call { HistoryHeaderRow() }
            }
        }
    }

    /**
     * These shared instances hold only their arity and kind, so the same object can be reused in
     * every composition.
     */
    companion object {
        @JvmField
        val TitleText: TextContent = TextContent(2, 0)

        @JvmField
        val SubtitleText: TextContent = TextContent(2, 1)
    }
}
