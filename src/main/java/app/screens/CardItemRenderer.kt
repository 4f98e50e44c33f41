package app.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import agenda.TemperatureEditViewModel
import app.R
import androidx.compose.material3.TextButton
import app.appointment.AppointmentEditViewModel
import app.baby.ui.ChildUiState
import app.baby.viewmodel.BabyViewModel
import app.growth.GrowthRecordEditViewModel
import app.json.decoding.DispatchLambda
import app.navigation.RouteNavigationAction
import app.scope.S_2
import app.settings.backup.ClickableIconRow
import app.ui.home.ActionLambda
import app.ui.home.ScreenComposables
import app.ui.home.onRateClicked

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
            // HomeListBuilder (home list): the rate card of the child's name (the child's state, the view model).
            2 -> ((first as State<*>).value as ChildUiState).let { child ->
                ScreenComposables.RateAppBanner(child.firstName, child.gender) { (second as BabyViewModel).onRateClicked() }
            }
            // HomeListBuilder (home list): the sharing PIN alert; its answer is ActionLambda's pin seen.
            3 -> ScreenComposables.ActionBanner(stringResource(R.string.sharing_pin_alert, first as String), ActionLambda(second as BabyViewModel, 2))
            // ScreenContentLambda case 3 (growth editor): a stored record's delete (DispatchLambda 6).
            4 -> S_2.b({ DispatchLambda(6, first as GrowthRecordEditViewModel, second as NavController)() }, Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.delete))
            }
            // ListItemsLambda kind 11 (diagnosis editor): a stored record's delete; the editor closes.
            5 -> TextButton(onClick = { (first as AppointmentEditViewModel).delete(); (second as NavController).popBackStack() }) {
                Text(stringResource(R.string.delete))
            }
            // ListItemsLambda kind 13 (temperature editor): a stored record's delete (DispatchLambda 16).
            7 -> S_2.b({ DispatchLambda(16, first as TemperatureEditViewModel, second as NavController)() }, Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.delete))
            }
            // ContentLambda case 3 (settings list): the night-time sleep row; the context is not its.
            8 -> ClickableIconRow(R.string.settings_night_time_sleep) { RouteNavigationAction(second as NavController, 23)() }
        }
    }
}
