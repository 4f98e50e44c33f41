/*
 * Acts as a one-argument function whose body is picked by kind from the two captured values.
 * Depending on kind, p1 is a DrawScope, a LazyListScope, an option index, a ChildItem or a
 * RecordType, and the casts fail with a ClassCastException when the caller pairs the wrong kind
 * and argument. Kinds 20, 26 and 28 share one pattern: they look up the option at p1 in the
 * state's current SelectionState and pass it to their view model. No kind throws for being
 * unknown; the else body treats p1 as a LazyListScope.
 */
package app.ui

import androidx.compose.runtime.MutableState as q0_2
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

/*
 * MultiLambda's cases that nothing in the first commit constructs (only kinds 15, 17, 18 and 21 have
 * callers: the period selector, the summary cards' row, a milestone row's box and the device-name
 * field): a progress bar's segment (12), a date toggle (13), lists of rows, milestones, children and
 * a child's form (14, 19, 23, 24), option pickers (20, 26, 28), a child row's and a record type's
 * navigation (22, 27), an entry callback (25) and the stats list (else). They name view models,
 * states and routes that stand nowhere. Moved as they stand; this file is not built (README, "Files
 * left out of the build").
 */
class MultiLambdaCases(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * The generic casts below are unchecked, so a state holding the wrong value type fails only
     * where its value is first used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            12 -> {
                val params = first as ProgressSegment
                val layoutSize = second as q0_2<IntSize>
                // Both x and the bar's width scale with the layout width: with a width of 400,
                // start 0.25 and fraction 0.5, the rectangle starts at x 100 and is 200 wide,
                // spanning the full height.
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
                // The new value is written back to the shared ref before the consumer sees it, so
                // successive calls alternate between today and null.
                pp.element = date
                val consumer = second as DateToggleLambda
                consumer.invoke(date)
                Unit
            }
            14 -> (p1 as LazyListScope).run {
                val state = first as q0_2<*>
                // The entries are read once, when the items are added; the row content also gets
                // the state, so a row can read newer data.
                val records = (state.value as ListState).data.entries
                val consumer = second as ListCallbacks
                // The content type comes from ContentTypeLambda over the same records, and no key
                // is given, so rows are identified by position.
                items(records.size, null, ContentTypeLambda(3, records), ListRowContent(records, consumer, state, 1))
            }
            19 -> (p1 as LazyListScope).run {
                item(content = MilestonesContent(first as q0_2<*>, second as MilestonesUiState))
            }
            20 -> {
                val selectedFiDecimalSeparator = first as DetailsViewModel
                // p1 becomes an Int index into the options read at call time, so p1 = 2 picks the
                // third option shown.
                val fiDecimalSeparators = (second as q0_2<*>).let { it.value as SelectionState }.options.items()
                selectedFiDecimalSeparator.onOptionSelected(fiDecimalSeparators[(p1 as Number).toInt()])
                Unit
            }
            22 -> {
                val child = p1 as ChildItem
                // The child's guid is the only route argument; the app navigates first and updates
                // the view model's state after.
                val route = AppRoutes.childDetails.withArgs(mapOf(Pair("guid", child.guid)))
                (first as androidx.navigation.NavHostController).navigate(route)
                (second as ChildrenViewModel).uiState.update { it.copy() }
                Unit
            }
            23 -> (p1 as LazyListScope).run {
                // Items appear in the order they are added: two ChildScreenContent rows, with 3
                // and 4, then the section.
                item(content = ChildScreenContent(first as androidx.navigation.NavHostController, 3))
                item(content = ChildScreenContent(first as androidx.navigation.NavHostController, 4))
                item(content = SectionContentLambda(7, second as ChildScreenState))
            }
            24 -> (p1 as LazyListScope).run {
                val sScreen = second as ChildFormState
                val formState = first as q0_2<*>
                // The six sections, 0 to 5, share one form state and one screen state and are
                // listed in that order.
                item(content = ChildFormSectionContent(formState, sScreen, 0))
                item(content = ChildFormSectionContent(formState, sScreen, 1))
                item(content = ChildFormSectionContent(formState, sScreen, 2))
                item(content = ChildFormSectionContent(formState, sScreen, 3))
                item(content = ChildFormSectionContent(formState, sScreen, 4))
                item(content = ChildFormSectionContent(formState, sScreen, 5))
            }
            // p1 is ignored; the captured entry is always the one passed on.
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
                // Without ADD_RECORD access, only onAccessDenied runs and there is no navigation.
                if (!(first as RecordTypesViewModel).hasAccess(Feature.ADD_RECORD)) (first as RecordTypesViewModel).onAccessDenied()
                else {
                    val typeId = type.id
                    Log.d("XXX", "Navigating: $typeId")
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
                // A new number format for the default locale is made on each call.
                item(content = StatsContent(first as StatsUiState, NumberFormat.getNumberInstance(), second as SelectionState))
            }
        }
}
