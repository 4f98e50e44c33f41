package app.navigation

import A.G_2
import I5.e_2
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavController
import app.alarm.ui.ListItemContent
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.scope.W0_2

// Content type expected by LazyListScope.item.
private typealias ItemContent = @Composable LazyItemScope.() -> Unit

// Lambda group: caseIndex selects which body runs.
class ContentLambda(
    @JvmField val capturedA: Any?,
    @JvmField val capturedB: Any?,
    @JvmField val capturedC: Any?,
    @JvmField val host: Any?,
    @JvmField val capturedD: Any?,
    @JvmField val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds case 2. viewModel is stored in capturedB and navController in host, so slot order
     * differs from parameter order.
     */
    constructor(
        capturedA: MutableState<*>,
        navController: NavController,
        viewModel: BackupViewModel,
        capturedC: MutableState<*>,
        capturedD: MutableState<*>
    ) : this(capturedA, viewModel, capturedC, navController, capturedD, 2)

    /**
     * Builds case 3. context is stored in capturedB and viewModel in capturedC, while
     * navController goes to host as in case 2.
     */
    constructor(
        navController: NavController,
        capturedA: MutableState<*>,
        context: Context,
        viewModel: SettingsViewModel,
        capturedD: MutableState<*>
    ) : this(capturedA, context, viewModel, navController, capturedD, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The slots are untyped, and each case casts them to what its builder stored. A caseIndex
        // paired with slots of other types fails with ClassCastException on invoke.
        when (this.caseIndex) {
            2 -> {
                val scope = p1 as LazyListScope
                val viewModel = this.capturedB as BackupViewModel
                val navController = this.host as NavController
                val headerRenderer = LazyItemRenderer(this.capturedA as MutableState<*>, navController, viewModel, 5)
                // Items render in the order added. itemState is shared by the second and third
                // items.
                scope.item(content = composableLambdaInstance(-1047263821, true, headerRenderer) as ItemContent)
                val itemState = this.capturedC as MutableState<*>
                val headerItem = BackupHeaderItem(itemState, this.capturedD as MutableState<*>, navController, viewModel)
                scope.item(content = composableLambdaInstance(-873016470, true, headerItem) as ItemContent)
                val stateItem = BackupStateItem(itemState, viewModel)
                scope.item(content = composableLambdaInstance(-2141686549, true, stateItem) as ItemContent)
                return Unit
            }

            3 -> {
                val scope = p1 as LazyListScope
                // The settings list shows items in exactly this call order, with static items
                // interleaved between navController-backed ones.
                scope.item(content = SettingsStaticItems.firstStaticItem)
                val navController = this.host as NavController
                scope.item(
                    content = composableLambdaInstance(1543748911, true, SettingsLazyItems(navController, 0)) as ItemContent
                )
                scope.item(content = SettingsStaticItems.secondStaticItem)
                scope.item(
                    content = composableLambdaInstance(2071142961, true, SettingsLazyItems(navController, 1)) as ItemContent
                )
                // The same state backs ItemContentLambda and ListItemContentLambda, so both read
                // and write one value.
                val state = this.capturedA as MutableState<*>
                scope.item(
                    content = composableLambdaInstance(-1960127310, true, ItemContentLambda(state, 2)) as ItemContent
                )
                scope.item(content = SettingsStaticItems.thirdStaticItem)
                scope.item(
                    content = composableLambdaInstance(-1432733260, true, SettingsLazyItems(navController, 2)) as ItemContent
                )
                val context = this.capturedB as Context
                scope.item(
                    content = composableLambdaInstance(-1169036235, true, CardItemRenderer(8, context, navController)) as ItemContent
                )
                scope.item(
                    content = composableLambdaInstance(-905339210, true, ListItemContentLambda(state, navController, 3)) as ItemContent
                )
                val viewModel = this.capturedC as SettingsViewModel
                val dialogState = this.capturedD as MutableState<*>
                scope.item(
                    content = composableLambdaInstance(-641642185, true, LazyItemRenderer(viewModel, context, dialogState, 6)) as ItemContent
                )
                scope.item(
                    content = composableLambdaInstance(1468757873, true, ListItemContent(6, context)) as ItemContent
                )
                return Unit
            }

            else -> {
                // p1 must be a Number. The toggle flips synchronously, before the launched block
                // starts running.
                val index = (p1 as Number).toInt()
                val toggleState = this.capturedB as MutableState<Boolean>
                toggleState.value = !toggleState.value
                val lazyListState = this.capturedC as LazyListState
                val scrollBlock = W0_2(lazyListState, index, this.host as e_2, this.capturedD as G_2, null)
                (this.capturedA as CoroutineScope).launch(block = scrollBlock)
                return Unit
            }
        }
    }
}
