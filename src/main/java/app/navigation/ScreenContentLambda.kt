/*
 * Builds lazy list content for several editor and history screens, or records layout positions,
 * depending on an integer index fixed at construction. The four untyped fields carry whatever each
 * branch needs, from view models and states to a NavController or float states, and invoke casts
 * them to the types that branch expects. Every constructor reorders its arguments into the same
 * primary form, and one fixes the index at 1. Each list branch adds rows to the LazyListScope it
 * receives and builds content lambdas that read the fields again when those rows compose.
 */
package app.navigation

import app.appointment.DayEntry
import app.appointment.UiStateValue
import app.appointment2.ListItemGetter
import app.appointment2.LazyItemsContent
import app.appointment2.StickyHeaderContent
import app.alarm.ui.IndexedListAccessor
import app.alarm.ui.ItemsLambda
import app.baby.ui.RecordViewModel
import app.compose.content.GrowthItemContent
import app.compose.content.MeasurementItem
import app.growth.GrowthRecordEditUIState
import app.growth.GrowthRecordEditViewModel
import app.screens.CardItemRenderer
import app.screens.LazyItemRenderer
import app.timer.ui.LazyItemContent2
import feeding.BottleFeedingEditUIState
import app.ui.screens3.DetailsItemContent
import app.ui.screens3.LazyItemContent
import app.ui.screens3.SummaryItemContent2
import app.baby.ui2.MilestoneReviewViewModel as MeasurementUnit
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableFloatState
import androidx.navigation.NavController
import app.appointment.items
import app.appointment.showPrimary
import android.os.Bundle
import java.text.NumberFormat
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class ScreenContentLambda : Lambda<Unit>, Function1<Any, Unit> {
    /**
     * The field names do not fix their meaning: in the fallback branch navigator holds a
     * MutableFloatState, and stateThree is a NumberFormat in branch 3 but a state in branch 5. A
     * field of the wrong type makes the matching cast in invoke throw ClassCastException.
     */
    private val stateThree: Any?
    private val navigator: Any?
    private val stateOne: Any?
    private val stateTwo: Any?
    private val switchIndex: Int

    /**
     * Primary form: stores the five values unchanged and tells the parent Lambda that the function
     * takes one argument.
     */
    internal constructor(
        stateOne: Any?,
        navigator: Any?,
        stateTwo: Any?,
        stateThree: Any?,
        switchIndex: Int
    ) : super(1) {
        this.stateOne = stateOne
        this.navigator = navigator
        this.stateTwo = stateTwo
        this.stateThree = stateThree
        this.switchIndex = switchIndex
    }

    /**
     * Used for the day-grouped list, so the index is always 1. That branch reads the three states
     * as the showPrimary flag and the two entry lists.
     */
    internal constructor(
        stateOne: State<*>,
        stateTwo: State<*>,
        navigator: NavController,
        stateThree: State<*>
    ) : this(stateOne, navigator, stateTwo, stateThree, 1)

    /**
     * Same fields as the primary constructor with only the parameter order changed, so a call site
     * that passes the second state before the navigator still lands in the same slots.
     */
    internal constructor(
        stateOne: Any?,
        stateTwo: State<*>,
        stateThree: Any?,
        navigator: NavController,
        switchIndex: Int
    ) : this(stateOne, navigator, stateTwo, stateThree, switchIndex)

    /**
     * The pumping editor's list (ScreenContent's Screen): the index first, then the navigator, the
     * edit state, the detail state and the model (stateOne), as branch 8 reads them.
     */
    internal constructor(
        switchIndex: Int,
        navigator: NavController?,
        stateTwo: Any?,
        stateThree: Any?,
        model: RecordViewModel
    ) : this(model, navigator, stateTwo, stateThree, switchIndex)

    /**
     * p1 is a LazyListScope for indexes 1, 2, 3, 4, 5 and 8, and a LayoutCoordinates for every
     * other index, including 0, 6 and 7; passing the other kind fails the first cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (switchIndex) {
            1 -> {
                p1 as LazyListScope
                // The flag is read while the list is being built, so which of the two entry lists
                // is shown follows its value at that moment.
                if ((stateOne as MutableState<UiStateValue>).value.showPrimary) {
                    // Each day entry produces one sticky header followed by one row per item. For
                    // example, entries with 3 and 2 items give 2 headers and 5 rows, 7 slots in
                    // all.
                    for (entry in (stateTwo as MutableState<List<DayEntry>>).value) {
                        p1.stickyHeader(
                            key = null,
                            contentType = null,
                            content = { StickyHeaderContent(entry, 0)(this) }
                        )
                        // The trailing 0 passed to ListItemGetter and LazyItemsContent marks rows
                        // from the first list; the other list passes 1 to the same helpers.
                        p1.items(
                            count = entry.items.size,
                            key = null,
                            contentType = ListItemGetter(entry.items, 0),
                            itemContent = { LazyItemsContent(entry.items, navigator as NavController, 0)(this, it) }
                        )
                    }
                } else {
                    // With showPrimary false, the same layout is built from stateThree instead of
                    // stateTwo.
                    for (entry in (stateThree as MutableState<List<DayEntry>>).value) {
                        p1.stickyHeader(
                            key = null,
                            contentType = null,
                            content = { StickyHeaderContent(entry, 1)(this) }
                        )
                        p1.items(
                            count = entry.items.size,
                            key = null,
                            contentType = ListItemGetter(entry.items, 1),
                            itemContent = { LazyItemsContent(entry.items, navigator as NavController, 1)(this, it) }
                        )
                    }
                }
            }

            2 -> {
                p1 as LazyListScope
                // stateOne must hold a List, and its size at this moment sets how many rows exist.
                val list = (stateOne as MutableState<*>).value as List<*>

                // Content type comes from IndexedListAccessor with index 8 over the same list.
                // Each row rebuilds ItemsLambda with index 1 and calls it with the row index.
                p1.items(
                    count = list.size,
                    key = null,
                    contentType = IndexedListAccessor(8, list),
                    // ItemsLambda stands in its compiled item form (scope, index, composer, changed).
                    itemContent = { index ->
                        ItemsLambda(
                            list,
                            stateTwo as MutableState<*>,
                            stateThree as MeasurementUnit,
                            navigator as NavController,
                            1
                        )(this, index, currentComposer, 0)
                    }
                )
            }

            3 -> {
                p1 as LazyListScope
                // The growth editor always gets these four rows in order: two GrowthItemContent
                // rows, then the two MeasurementItem rows with indexes 0 and 1.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        GrowthItemContent(
                            stateOne as GrowthRecordEditViewModel,
                            stateTwo as MutableState<GrowthRecordEditUIState>
                        )(this)
                    }
                )
                // Same helper as the row above, but with the state and model swapped, which
                // selects a different overload.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        GrowthItemContent(
                            stateTwo as MutableState<GrowthRecordEditUIState>,
                            stateOne as GrowthRecordEditViewModel
                        )(this)
                    }
                )
                // stateThree must be a NumberFormat in this branch, and both measurement rows
                // share it.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        MeasurementItem(
                            stateThree as NumberFormat,
                            stateTwo as MutableState<GrowthRecordEditUIState>,
                            stateOne as GrowthRecordEditViewModel,
                            0
                        )
                    }
                )
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        MeasurementItem(
                            stateThree as NumberFormat,
                            stateTwo as MutableState<GrowthRecordEditUIState>,
                            stateOne as GrowthRecordEditViewModel,
                            1
                        )
                    }
                )
                // A fifth card row is added only for a record that is not new, so editing an
                // existing record shows 5 rows and creating one shows 4.
                if (!(stateTwo as MutableState<GrowthRecordEditUIState>).value.isNew) {
                    p1.item(
                        key = null,
                        contentType = null,
                        content = {
                            CardItemRenderer(4, stateOne as GrowthRecordEditViewModel, navigator as NavController)(this)
                        }
                    )
                }
            }

            4 -> {
                p1 as LazyListScope
                // Requires an ArrayList, not just a List; any other list type fails this cast.
                val list = stateOne as ArrayList<*>
                // Rows use ListItemGetter index 6 for content type and ItemsLambda index 2, which
                // takes the navigator before the two states.
                p1.items(
                    count = list.size,
                    key = null,
                    contentType = ListItemGetter(list, 6),
                    // ItemsLambda stands in its compiled item form (scope, index, composer, changed).
                    itemContent = { index ->
                        ItemsLambda(
                            list,
                            navigator as NavController,
                            stateTwo as MutableState<*>,
                            stateThree as MutableState<*>,
                            2
                        )(this, index, currentComposer, 0)
                    }
                )
            }

            5 -> {
                p1 as LazyListScope
                // The bottle feeding editor gets four fixed rows in order: LazyItemContent2 index
                // 0, LazyItemRenderer index 9, LazyItemContent2 index 1, then LazyItemRenderer
                // index 10.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        // LazyItemContent2 stands in its compiled item form (scope, composer, changed).
                        LazyItemContent2(
                            stateOne as RecordViewModel,
                            stateTwo as State<BottleFeedingEditUIState>,
                            0
                        )(this, currentComposer, 0)
                    }
                )
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        LazyItemRenderer(
                            stateOne as RecordViewModel,
                            stateTwo as MutableState<*>,
                            stateThree as MutableState<*>,
                            9
                        )(this)
                    }
                )
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        // LazyItemContent2 stands in its compiled item form (scope, composer, changed).
                        LazyItemContent2(
                            stateOne as RecordViewModel,
                            stateTwo as State<BottleFeedingEditUIState>,
                            1
                        )(this, currentComposer, 0)
                    }
                )
                // Only this last row passes the navigator; the index 9 row passes the third state
                // in that position.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        LazyItemRenderer(
                            stateOne as RecordViewModel,
                            navigator as NavController,
                            stateTwo as MutableState<*>,
                            10
                        )(this)
                    }
                )
            }

            8 -> {
                p1 as LazyListScope
                // Five fixed rows for the pumping editor, built around the model in stateOne and
                // the edit state in stateTwo; only the details row also reads stateThree.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        SummaryItemContent2(
                            stateOne as RecordViewModel,
                            stateTwo as MutableState<*>,
                            0
                        )(this)
                    }
                )
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        LazyItemContent(
                            stateTwo as MutableState<*>,
                            stateOne as RecordViewModel
                        )(this)
                    }
                )
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        DetailsItemContent(
                            stateTwo as MutableState<*>,
                            stateThree as MutableState<*>,
                            stateOne as RecordViewModel
                        )(this)
                    }
                )
                // A second summary row, index 1, follows the details row.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        SummaryItemContent2(
                            stateOne as RecordViewModel,
                            stateTwo as MutableState<*>,
                            1
                        )(this)
                    }
                )
                // The nullable cast lets this row be built even when navigator is null, unlike the
                // non-null casts in the other branches.
                p1.item(
                    key = null,
                    contentType = null,
                    content = {
                        // The editor opened without a navigator (a new session) has none here.
                        LazyItemRenderer(
                            stateOne as RecordViewModel,
                            navigator as NavController?,
                            stateTwo as MutableState<*>,
                            14
                        )(this)
                    }
                )
            }

            else -> {
                // Fallback branch: the window bounds of p1 set stateOne to the left edge and
                // navigator to the top edge. For example, bounds starting at (12, 40) store 12f
                // and 40f.
                val insets = p1 as LayoutCoordinates
                val boundsInWindow = insets.boundsInWindow()
                (stateOne as MutableFloatState).floatValue = boundsInWindow.left
                (navigator as MutableFloatState).floatValue = boundsInWindow.top
                // Walks up three levels; if any level is missing, stateTwo and stateThree keep
                // whatever values they already held.
                val parentInsets = insets.parentLayoutCoordinates?.parentLayoutCoordinates?.parentCoordinates
                if (parentInsets != null) {
                    // From the ancestor's window bounds, the right edge (not the left) goes to
                    // stateTwo and the top goes to stateThree. For example, right 300 and top 20
                    // store 300f and 20f.
                    val childBounds = parentInsets.boundsInWindow()
                    (stateTwo as MutableFloatState).floatValue = childBounds.right
                    (stateThree as MutableFloatState).floatValue = childBounds.top
                }
            }
        }
    }
}
