package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.R
import app.navigation.RouteNavigationAction
import app.settings.backup.ClickableIconRow

/**
 * Card and row items of the first commit's lists, by kind; their arguments change type with the
 * kind, as each caller hands them in (the kind first). Each kind is written from its caller and
 * hands on to the composables that draw that item.
 */
class CardItemRenderer(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            // ContentLambda case 3 (settings list): the night-time sleep row (its caller hands in
            // the context, which the row does not need).
            8 -> ClickableIconRow(R.string.settings_night_time_sleep) { RouteNavigationAction(second as NavController, 23)() }
        }
    }
}
