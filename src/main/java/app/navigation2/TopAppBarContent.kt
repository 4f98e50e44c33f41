/*
 * Draws the top-bar actions from account state. An account chip appears when the account exists,
 * and a settings button appears when the user is signed in. The two checks are independent, so the
 * bar may show both, either one, or neither.
 */
package app.navigation2

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.NavigateToSettingsCallback
import app.screen.AccountData
import androidx.compose.material3.Button as AppButton

@Suppress("UNCHECKED_CAST")
class TopAppBarContent(
    val account: AccountData,
    val onNavigationClick: Function0<Unit>,
    val modifier: Modifier,
    val context: Context,
    val onSettingsClick: Function0<Unit>
) {
    @Composable
    operator fun invoke() {
        val account = this.account
        if (account.getHasAccount()) {
            val onNavigationClick = this.onNavigationClick
            // Reuse the remembered callback unless the click handler changed
            // Kind 0 forwards to onNavigationClick with no arguments.
            val navContent = remember(onNavigationClick) { CallbackLambda(onNavigationClick, 0) }
            // CallbackLambda returns Any, so it is cast to the Unit-returning type that
            // AccountChip expects.
            AccountChip(navContent as Function0<Unit>)
        }

        if (account.getIsSignedIn()) {
            val padElement = 10.dp
            // A 10 dp end padding is added to the caller's modifier, only for the settings button.
            val settingsPad = modifier.padding(end = padElement)
            // Unlike the chip callback, the settings click handler is not remembered and is
            // rebuilt on each recomposition.
            AppButton(
                NavigateToSettingsCallback(
                    context,
                    onSettingsClick
                ), settingsPad, content = NavigationLambdas.NavigateBackLambda
            )
        }
    }
}
