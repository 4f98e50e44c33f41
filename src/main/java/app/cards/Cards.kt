package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.home.ScreenComposables

/** The home list's card of an expired premium membership (ListItemContent tag 1); a tap runs [action]. */
object Cards {
    @Composable
    fun Card(action: () -> Unit) {
        ScreenComposables.ActionBanner(stringResource(R.string.premium_membership_expired), action)
    }
}
