package app.ui.screens3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.baby.ui.RecordViewModel
import app.pumping.PumpingDetailUIState
import app.pumping.PumpingRecordEditUIState

/**
 * The pumping editor's list as Screen builds it (the navigation's ScreenContentLambda, branch 8,
 * stands outside the build with the other editors' branches): the date and time, the total
 * duration, the volumes, the notes and, for a stored record, the delete button.
 */
@Suppress("UNUSED_PARAMETER")
fun ScreenContentLambda(
    switchIndex: Int,
    navigator: NavController?,
    stateTwo: State<PumpingRecordEditUIState>,
    stateThree: State<PumpingDetailUIState>,
    model: RecordViewModel,
): LazyListScope.() -> Unit = {
    item { LazyItemContent(0, model, stateTwo)(this) }
    item { SummaryItemContent2(stateTwo, model)(this) }
    item { DetailsItemContent(stateTwo, stateThree, model)(this) }
    item { LazyItemContent(1, model, stateTwo)(this) }
    item { if (!stateTwo.value.isNew) Card(model, navigator) }
}

/** Screen under the name and argument names the edit route calls it by (ScreenContent.Screen(model, navController2 = ...)). */
object ScreenContent {
    @Composable
    fun Screen(model: RecordViewModel, navController2: NavController?) = app.ui.screens3.Screen(model, navController2)
}
