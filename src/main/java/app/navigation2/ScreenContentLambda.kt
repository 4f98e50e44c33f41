/*
 * Packages an AccountScaffold call with its stored arguments as a composer-and-flags function, so
 * it can be handed over as composable content.
 */
package app.navigation2

import androidx.compose.ui.Modifier
import app.core.ComposeHelpers
import app.core.Composer
import app.screen.AccountData
import kotlin.jvm.internal.Lambda

class ScreenContentLambda(
    val state: AccountData,
    val showBack: Boolean,
    val onBack: Function0<Unit>,
    val content: Function0<Unit>,
    val modifier: Modifier.Companion,
    unused: Int
) : Lambda<Unit>(2),
Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored; flags always come from constant 1.
        val flags = ComposeHelpers.updateChangedFlags(1)
        AccountScaffold(
            state,
            showBack,
            onBack,
            content,
            modifier,
            composer,
            flags
        )
    }
}
