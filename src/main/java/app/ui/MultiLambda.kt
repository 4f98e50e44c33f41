package app.ui

import C.K0_2
import C.R0_2
import C.q0_2
import C.t1_2
import android.os.Build
import android.util.Log
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.access.Feature
import app.animation.AnimateProgressBlock
import app.childform.ChildFormSectionContent
import app.children.ChildFormState
import app.children.ChildFormViewModel
import app.children.ChildScreenState
import app.children.ChildrenViewModel
import app.children.SaveChildBlock
import app.childscreen.ChildScreenContent
import app.components.ContentTypeLambda
import app.components.DateToggleLambda
import app.components.SectionContentLambda
import app.details.DetailsViewModel
import app.entryscreen.EntrySelectedLambda
import app.listrows.ListRowContent
import app.milestones.AddMilestoneRecordBlock
import app.milestones.MilestoneEntry
import app.milestones.MilestonesUiState
import app.milestones.MilestonesViewModel
import app.milestonescreen.MilestonesContent
import app.model.ChildItem
import app.model.ListCallbacks
import app.model.ListState
import app.navigation.AppRoutes
import app.progress.ProgressSegment
import app.recordentry.RecordEntryRoutes
import app.records.RecordTypesViewModel
import app.records.RecordsViewModel
import app.recordtypes.RecordEntry
import app.recordtypes.RecordType
import app.rowitems.RowItemContent
import app.selection.SelectionState
import app.selection.SelectionViewModel
import app.stats.StatsUiState
import app.stats.StatsViewModel
import app.statsscreen.StatsContent
import app.summary.SummaryState
import java.text.NumberFormat
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Function object shared by several callbacks; [kind] selects the behaviour,
 * [first] and [second] carry the captured values.
 */
class MultiLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * The types of p1, first and second depend on kind. A kind that does not match the captured
     * values fails with ClassCastException at the first cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                // Registers the accessibility listeners once the owner resumes.
                if (p1 as Lifecycle.Event == Lifecycle.Event.ON_RESUME) {
                    val pp = first as ItemRepository
                    val am = second as AccessibilityManager
                    // Current values are written before the listeners are added, so the state is
                    // right even if no change event ever arrives.
                    pp.enabledState.value = am.isEnabled
                    am.addAccessibilityStateChangeListener(pp)
                    pp.touchExplorationListener?.also { it.enabledState.value = am.isTouchExplorationEnabled; am.addTouchExplorationStateChangeListener(it) }
                    // The services listener is registered only on API 33 and above. Below that its
                    // state is left untouched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        pp.servicesListener?.also {
                            it.enabledState.value = ItemRepository.hasEnabledServices(am)
                            AccessibilityServicesApi.addListener(am, ServicesListenerAdapter.asServicesStateChangeListener(it))
                        }
                }
                Unit
            }
            1 -> {
                val contentAlpha = second as ColorProducer
                (p1 as DrawScope).drawOutline(first as Outline, contentAlpha.invoke())
                Unit
            }
            2 -> (p1 as CacheDrawScope).run {
                val outline = (first as Shape).createOutline(size, layoutDirection, this)
                val contentAlpha = second as ColorProducer
                // The outline is built once per cache pass from the current size and layout
                // direction. The color is read on each draw, so a color change does not rebuild
                // the outline.
                onDrawBehind(MultiLambda(1, outline, contentAlpha) as DrawScope.() -> Unit)
            }
            3 -> {
                val pp = first as C.j_2
                val handler = second as C.i_2
                // The removal and the reset of n to 0 once the list empties happen under the same
                // lock, so other holders of pp.j never see an empty list with the old value of n.
                synchronized(pp.j) { pp.l.remove(handler); if (pp.l.isEmpty()) pp.n.set(0) }
                Unit
            }
            4 -> {
                val pp = first as C.e0_2
                val handler = second as N5.h
                synchronized(pp.b) { (pp.c as ArrayList<Any?>).remove(handler) }
                Unit
            }
            5 -> {
                val pp = first as R0_2
                val afterChange = second as Throwable?
                val cause = p1 as Throwable?
                synchronized(pp.b) {
                    // d becomes afterChange, with cause attached as suppressed unless it is a
                    // cancellation. When afterChange is null, d is cleared and cause is dropped.
                    // The update and the ShutDown call both happen under pp.b.
                    pp.d = afterChange?.also { current ->
                        cause?.takeIf { it !is CancellationException }?.let { current.addSuppressed(it) }
                    }
                    pp.r.l(null, K0_2.ShutDown)
                }
                Unit
            }
            6 -> {
                (first as C.A_2).v(p1)
                (second as o.J_2?)?.d(p1)
                Unit
            }
            7 -> {
                val cPostZoom = second as A1.i_2
                (first as O5.d_2).i.removeCallbacks(cPostZoom)
                Unit
            }
            8 -> {
                (p1 as InspectorInfo).apply {
                    name = "constrainAs"
                    properties["ref"] = first as Q.d_2
                    properties["constrainBlock"] = second as Function1<*, *>
                }
                Unit
            }
            9 -> {
                val vProtocol = first as Q0.C_2
                (p1 as Q0.M_2).apply {
                    a.b = 0
                    a.c = 0
                    if (vProtocol is Q0.F_2) {
                        val cp = second as androidx.navigation.NavHostController
                        // Pops up to the start destination when the current destination's parent is outside this graph.
                        if (Q0.f_2.c(vProtocol).none { it == cp.f()?.j }) {
                            d = Q0.f_2.a(cp.h()).n
                            e = true
                        }
                    }
                }
                Unit
            }
            10 -> {
                val pp = first as androidx.navigation.NavHostController
                val owner = second as LifecycleOwner
                // The observer is moved only when the owner changes. Detaching it from the
                // previous owner first keeps pp.s on one lifecycle at a time.
                if (owner != pp.o) {
                    pp.o?.lifecycle?.removeObserver(pp.s)
                    pp.o = owner
                    owner.lifecycle.addObserver(pp.s)
                }
                R0.u_2(0)
            }
            11 -> {
                val vProtocol = first as t1_2<*>
                val cvProtocol = second as R0.i_2
                R0.n_2(1, vProtocol, cvProtocol)
            }
            12 -> {
                val params = first as ProgressSegment
                val layoutSize = second as q0_2<IntSize>
                // start and fraction are shares of the layout width, and the bar fills the full
                // height. With width 400, start 0.25 and fraction 0.5, the rect spans x 100 to
                // 300.
                val topLeft = Offset(params.start * layoutSize.value.width, 0f)
                val width = layoutSize.value.width.toFloat()
                val rectSize = Size(params.fraction * width, layoutSize.value.height.toFloat())
                (p1 as DrawScope).drawRect(params.color, topLeft, rectSize)
                Unit
            }
            13 -> {
                val pp = first as Ref.ObjectRef<LocalDate?>
                // Toggles between no date and today's date.
                val date = if (pp.element == null) LocalDate.now() else null
                // The new value is stored before the consumer runs, so a toggle made from inside
                // the consumer starts from the updated state.
                pp.element = date
                val consumer = second as DateToggleLambda
                consumer.invoke(date)
                Unit
            }
            14 -> (p1 as LazyListScope).run {
                val state = first as q0_2<*>
                val records = (state.value as ListState).data.entries
                val consumer = second as ListCallbacks
                // The count is taken from data.entries at this call. Rows get no key, so they are
                // identified by position.
                items(records.size, null, ContentTypeLambda(3, records), ListRowContent(records, consumer, state, 1))
            }
            15 -> {
                val selectedFiDecimalSeparator = first as SelectionViewModel
                val fiDecimalSeparators = (second as SelectionState).options.items()
                // p1 is an index into options.items(). Any Number is accepted and truncated to
                // Int.
                selectedFiDecimalSeparator.select(fiDecimalSeparators[(p1 as Number).toInt()])
                Unit
            }
            16 -> {
                val frqInterval = (p1 as Number).toFloat()
                (first as S5.e_2).launch(block = AnimateProgressBlock(second as r.d_2, frqInterval, null))
                Unit
            }
            17 -> (p1 as LazyListScope).run {
                val main = (first as q0_2<*>).let { it.value as SummaryState }
                items(main.entries.size, null, ContentTypeLambda(4, main.entries), RowItemContent(main.entries, second as ListCallbacks, 0))
            }
            18 -> {
                // Without ADD_RECORD access only onAccessDenied runs and no save is launched.
                if (!(first as MilestonesViewModel).hasAccess(Feature.ADD_RECORD)) (first as MilestonesViewModel).onAccessDenied()
                else (first as MilestonesViewModel).run {
                    viewModelScope.launch(
                        context = kotlinx.coroutines.Dispatchers.IO,
                        block = AddMilestoneRecordBlock(this, (second as MilestoneEntry).milestone, null)
                    )
                }
                Unit
            }
            19 -> (p1 as LazyListScope).run {
                item(content = MilestonesContent(first as q0_2<*>, second as MilestonesUiState))
            }
            20 -> {
                val selectedFiDecimalSeparator = first as DetailsViewModel
                val fiDecimalSeparators = (second as q0_2<*>).let { it.value as SelectionState }.options.items()
                selectedFiDecimalSeparator.onOptionSelected(fiDecimalSeparators[(p1 as Number).toInt()])
                Unit
            }
            21 -> {
                val etPohrKey = first as ChildFormViewModel
                // Saving runs only when a draft exists. The keyboard is hidden either way.
                etPohrKey.draft?.also { key ->
                    etPohrKey.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = SaveChildBlock(key, etPohrKey, null))
                }
                (second as SoftwareKeyboardController?)?.hide()
                Unit
            }
            22 -> {
                val child = p1 as ChildItem
                val route = AppRoutes.childDetails.withArgs(mapOf(Pair("guid", child.guid)))
                (first as androidx.navigation.NavHostController).navigate(route)
                (second as ChildrenViewModel).uiState.update { it.copy() }
                Unit
            }
            23 -> (p1 as LazyListScope).run {
                // Item order is display order: the two ChildScreenContent rows come before the
                // section.
                item(content = ChildScreenContent(first as androidx.navigation.NavHostController, 3))
                item(content = ChildScreenContent(first as androidx.navigation.NavHostController, 4))
                item(content = SectionContentLambda(7, second as ChildScreenState))
            }
            24 -> (p1 as LazyListScope).run {
                val sScreen = second as ChildFormState
                val formState = first as q0_2<*>
                // The six sections are added in fixed order 0 to 5, which is their order in the
                // list.
                item(content = ChildFormSectionContent(formState, sScreen, 0))
                item(content = ChildFormSectionContent(formState, sScreen, 1))
                item(content = ChildFormSectionContent(formState, sScreen, 2))
                item(content = ChildFormSectionContent(formState, sScreen, 3))
                item(content = ChildFormSectionContent(formState, sScreen, 4))
                item(content = ChildFormSectionContent(formState, sScreen, 5))
            }
            25 -> {
                (first as EntrySelectedLambda).invoke(second as RecordEntry)
                Unit
            }
            26 -> {
                val selectedFiDecimalSeparator = first as RecordsViewModel
                val fiDecimalSeparators = (second as q0_2<*>).let { it.value as SelectionState }.options.items()
                selectedFiDecimalSeparator.onOptionSelected(fiDecimalSeparators[(p1 as Number).toInt()])
                Unit
            }
            27 -> {
                val type = p1 as RecordType
                if (!(first as RecordTypesViewModel).hasAccess(Feature.ADD_RECORD)) (first as RecordTypesViewModel).onAccessDenied()
                else {
                    val typeId = type.id
                    Log.d("XXX", "Navigating: $typeId")
                    // Without ADD_RECORD access nothing is navigated to.
                    (second as androidx.navigation.NavHostController).navigate(RecordEntryRoutes.addRecord.withArgs(mapOf(Pair("typeId", typeId.toString()))))
                }
                Unit
            }
            28 -> {
                val selectedFiDecimalSeparator = first as StatsViewModel
                val fiDecimalSeparators = (second as q0_2<*>).let { it.value as SelectionState }.options.items()
                selectedFiDecimalSeparator.onOptionSelected(fiDecimalSeparators[(p1 as Number).toInt()])
                Unit
            }
            else -> (p1 as LazyListScope).run {
                // A number format for the default locale is created on each call.
                item(content = StatsContent(first as StatsUiState, NumberFormat.getNumberInstance(), second as SelectionState))
            }
        }
}
