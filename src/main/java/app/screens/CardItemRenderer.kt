package app.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.R
import app.growth.GrowthRecordEditViewModel
import app.json.decoding.DispatchLambda
import app.navigation.RouteNavigationAction
import app.scope.S_2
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
            // ScreenContentLambda case 3 (growth editor): a stored record's delete (DispatchLambda 6).
            4 -> S_2.b({ DispatchLambda(6, first as GrowthRecordEditViewModel, second as NavController)() }, Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.delete))
            }
            // ContentLambda case 3 (settings list): the night-time sleep row; the context is not its.
            8 -> ClickableIconRow(R.string.settings_night_time_sleep) { RouteNavigationAction(second as NavController, 23)() }
        }
    }
}
