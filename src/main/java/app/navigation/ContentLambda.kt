/*
 * Builds the lazy-list rows for two screens. caseIndex 2 fills a backup screen and caseIndex 3
 * fills a settings screen. Each secondary constructor fixes the case and puts its arguments into
 * the shared capturedA–D and host slots. invoke then casts those slots back to the types that case
 * expects. The slot meanings differ between cases, so an instance only works for the case it was
 * built with. Within each case, the order of scope.item calls is the top-to-bottom order of the
 * rows.
 */
package app.navigation

import app.alarm.ui.ListItemContent
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.backup.BackupViewModel
import app.backup.SettingsViewModel
import app.screens.CardItemRenderer
import app.screens.LazyItemRenderer
import app.settings.BackupStateItem
import app.settings.backup.SettingsLazyItems
import app.settings.SettingsStaticItems
import app.settings.backup.BackupHeaderItem
import app.ui.home.ItemContentLambda
import app.ui.home.ListItemContentLambda
import kotlin.jvm.internal.Lambda

// Lambda group: caseIndex selects which body runs.
class ContentLambda(
    @JvmField val capturedA: Any?,
    @JvmField val capturedB: Any?,
    @JvmField val capturedC: Any?,
    @JvmField val host: Any?,
    @JvmField val capturedD: Any?,
    @JvmField val caseIndex: Int
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    /**
     * Builds case 2. The slots are filled as capturedA = first state, capturedB = viewModel,
     * capturedC = second state, host = navController and capturedD = third state.
     */
    constructor(
        capturedA: State<*>,
        navController: NavController,
        viewModel: BackupViewModel,
        capturedC: State<*>,
        capturedD: State<*>
    ) : this(capturedA, viewModel, capturedC, navController, capturedD, 2)

    /**
     * Builds case 3. The slots are filled as capturedB = context, capturedC = viewModel and host =
     * navController. The parameter type is NavController, but case 3 casts host to
     * NavHostController. An instance built from any other NavController type throws
     * ClassCastException when invoked.
     */
    constructor(
        navController: NavController,
        capturedA: State<*>,
        context: Context,
        viewModel: SettingsViewModel,
        capturedD: State<*>
    ) : this(capturedA, context, viewModel, navController, capturedD, 3)

    /**
     * Appends rows to the given LazyListScope. It returns at once, adding nothing, for any
     * caseIndex other than 2 or 3.
     */
    override fun invoke(p1: LazyListScope) {
        when (this.caseIndex) {
            2 -> {
                val scope = p1 as LazyListScope
                val viewModel = this.capturedB as BackupViewModel
                val navController = this.host as NavController
                // The renderer is created once, outside the item lambda, so every composition of
                // this row reuses the same instance.
                val headerRenderer = LazyItemRenderer(this.capturedA as State<*>, navController, viewModel, 5)
                scope.item { headerRenderer(this) }
                // The same settings state feeds both the header row and the state row that follow.
                val itemState = this.capturedC as State<*>
                // BackupHeaderItem (the batch-sync switch and its text) takes the settings state and
                // the view model; the progress state (capturedD) and navController are not its.
                val headerItem = BackupHeaderItem(itemState, viewModel)
                scope.item { headerItem(this) }
                val stateItem = BackupStateItem(itemState, viewModel)
                scope.item { stateItem(this) }
                return
            }

            3 -> {
                val scope = p1 as LazyListScope
                // Static rows capture nothing, so they are passed directly as the item content.
                scope.item(content = SettingsStaticItems.firstStaticItem)
                val navController = this.host as NavHostController
                // Here the renderer is built inside the item lambda, so a new instance is created
                // each time the row's content runs. The index 0, 1 or 2 is the only thing that
                // differs between the three SettingsLazyItems rows.
                scope.item { SettingsLazyItems(navController, 0)(this) }
                scope.item(content = SettingsStaticItems.secondStaticItem)
                scope.item { SettingsLazyItems(navController, 1)(this) }
                // This one state value is shared by the ItemContentLambda row and the
                // ListItemContentLambda row further down.
                val state = this.capturedA as State<*>
                scope.item { ItemContentLambda(state, 2)(this) }
                scope.item(content = SettingsStaticItems.thirdStaticItem)
                scope.item { SettingsLazyItems(navController, 2)(this) }
                val context = this.capturedB as Context
                scope.item { CardItemRenderer(8, context, navController)(this) }
                scope.item { ListItemContentLambda(state, navController, 3)(this) }
                val viewModel = this.capturedC as SettingsViewModel
                // The view model, context and dialog state are all handed to one renderer row.
                val dialogState = this.capturedD as State<*>
                scope.item { LazyItemRenderer(viewModel, context, dialogState, 6)(this) }
                scope.item { ListItemContent(6, context)(this) }
                return
            }

            // The else case (material3 DatePicker's year pick: toggle the year list and scroll the
            // month list) is library code and stands in LibraryContentCases.kt.
            else -> return
        }
    }
}
