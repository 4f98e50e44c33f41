package app.navigation2

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.NavigateToSettingsCallback
import app.core.Composer
import app.core.ComposerCompanion
import app.core.ComposerImpl
import app.screen.AccountData
import androidx.compose.material3.Button as AppButton
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class TopAppBarContent : Lambda<Unit>, Function3<RowScope, Composer, Int, Unit> {
    val account: AccountData
    val onNavigationClick: Function0<Unit>
    val modifier: Modifier
    val context: Context
    val onSettingsClick: Function0<Unit>

    constructor(
        state: AccountData,
        navCb: Function0<Unit>,
        modifier: Modifier,
        ctx: Context,
        settingsCb: Function0<Unit>
    ) : super(3) {
        account = state
        onNavigationClick = navCb
        this.modifier = modifier
        context = ctx
        onSettingsClick = settingsCb
    }

    /**
     * Skips only when the masked change bits equal 16 and the composer is skipping.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if (changed and 0x51 == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val composerImpl = composer as ComposerImpl
            // This outer group is opened and closed whether or not the account chip is shown, so
            // the settings button always follows the same group.
            composerImpl.startReplaceableGroup(1392490401)
            val account = this.account
            if (account.getHasAccount()) {
                composerImpl.startReplaceableGroup(1392492371)
                val onNavigationClick = this.onNavigationClick
                val callbackChanged = composerImpl.changed(onNavigationClick)
                var navContent = composerImpl.rememberedValue()
                // Reuse the remembered callback unless the click handler changed
                if (callbackChanged || navContent === ComposerCompanion.Empty) {
                    // Kind 0 forwards to onNavigationClick with no arguments.
                    navContent = CallbackLambda(onNavigationClick, 0)
                    composerImpl.updateRememberedValue(navContent)
                }
                composerImpl.endReplaceableGroup(false)
                AccountChip(navContent as Function0<Unit>, composerImpl, 0)
            }
            composerImpl.endReplaceableGroup(false)

            // The settings button depends only on sign-in, not on whether the chip is shown, and
            // is padded 10 dp at its end edge.
            if (account.getIsSignedIn()) {
                val padElement = 10.dp
                val settingsPad = modifier.padding(end = padElement)
                AppButton(
                    NavigateToSettingsCallback(
                        context,
                        onSettingsClick
                    ), settingsPad, false, null, null, null,
                    null, null, NavigationLambdas.NavigateBackLambda, composerImpl, 805306368, 508
                )
            }
        }
    }
}
