/*
 * Gives one lazy-list item body per call as a four-argument lambda taking scope, index, composer
 * and a changed Int. Both kinds first fold the scope and the index into the changed bits and may
 * stop after L(). They then read items[index] with a cast to the element type of their kind. The
 * day row is a full-width row holding the label and then one equal-weight, 54 dp, bordered box per
 * period, and each box holds a PeriodBlock per cell. The row node and every box node are set up
 * with the same sequence of composer calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.alarm.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.baby.records.SummaryPeriod
import app.ui.summary.SummaryCards
import app.schedule.SleepChartDay
import app.schedule.PatternDay
import kotlin.jvm.internal.Lambda
import C.*
import y.*

/**
 * Lazy-list item content. Kind 0 draws a PatternDay row (a cell per SleepChartDay slot) and every other kind draws a
 * SummaryPeriod card, each taken from items at the given index.
 */
class LazyItemsLambda : Lambda<Any?>, Function4<Any?, Any?, Any?, Any?, Any?> {
    // This is fixed at construction, and any value other than 0, negatives included, takes the
    // summary branch.
    private val kind: Int
    // The list is read on each invoke, so an element is looked up when its item is drawn, not when
    // the lambda is built.
    private val items: List<*>

    constructor(kind: Int, items: List<*>) : super(4) {
        this.kind = kind
        this.items = items
    }

    // p1 must be a LazyItemScope, p2 a Number, p3 a C.p_2 and p4 a Number, or the casts throw;
    // every path returns Unit.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val unit = Unit
        val items = this.items
        when (this.kind) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as C.p_2
                val changed = (p4 as Number).toInt()
                // changed-flag bookkeeping for the scope and index parameters
                var dirty = changed
                // Mask 6 keeps the values 2 and 4, so when changed has neither, f(scope) adds 4 if
                // it is true or 2 if it is false; for example, changed 0 with f false gives dirty
                // 2.
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as C.t_2).f(scope)) 4 else 2)
                }
                // The index goes in the same way under mask 0x30: d(index) true adds 32 and false
                // adds 16, so changed 0 with both checks false gives dirty 18.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as C.t_2).d(index)) 32 else 16)
                }
                // 0x93 keeps the values 1, 2, 16 and 128, and only 146 = 128 + 16 + 2 passes, so
                // dirty 146 or 150 passes while 18 does not. Only changed can supply 128, so with
                // changed 0 the row is always drawn.
                if ((dirty and 0x93) == 146) {
                    val skipComposer = composer as C.t_2
                    if (skipComposer.x()) {
                        skipComposer.L()
                        return unit
                    }
                }
                // index must be within items and the element must be a PatternDay, or an
                // exception is thrown here.
                val day = items[index] as PatternDay
                val composerImpl = composer as C.t_2
                composerImpl.R(644231836)
                val modifier = Modifier.fillMaxWidth()
                val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composerImpl, 48)
                val keyHash = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = composerImpl.materializeModifier(modifier)
                val constructor = ComposeUiNode.Constructor
                // When O is true, l creates a node from the constructor; otherwise e0 runs, and
                // every box below repeats this order.
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.e0()
                }
                val setKeyHash = C.d_2.e(ComposeUiNode, composerImpl, policy, composerImpl, localMap)
                // C.d_2.p receives the key hash when O is true or when G() differs from the hash
                // read before this node was set up.
                if (composerImpl.O || composerImpl.G() != keyHash) {
                    C.d_2.p(keyHash, composerImpl, keyHash, setKeyHash)
                }
                C.v_2.W(composerImpl, ComposeUiNode.SetModifier, materialized)
                // The label is emitted before any cell, so it is the first child of the row.
                SleepChart.DayLabel(day, composerImpl, 8)
                composerImpl.R(1249268841)
                // An empty periods list leaves only the label. With three periods, each box gets a
                // third of the width the row has left after its unweighted children.
                for (column in day.periods) {
                    // one bordered cell per column, sharing the row width equally
                    val cellModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
                        .height(54.dp)
                        .border(1.dp, (composerImpl.k(y.j0_2.a) as y.h0_2).A)
                    // Each box stacks its content from the top-left, and its border colour is read
                    // through k from y.j0_2.a.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composerImpl.P
                    val boxLocalMap = composerImpl.m()
                    val boxMaterialized = composerImpl.materializeModifier(cellModifier)
                    val boxConstructor = ComposeUiNode.Constructor
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(boxConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    val boxSetKeyHash = C.d_2.e(ComposeUiNode, composerImpl, boxPolicy, composerImpl, boxLocalMap)
                    if (composerImpl.O || composerImpl.G() != boxKeyHash) {
                        C.d_2.p(boxKeyHash, composerImpl, boxKeyHash, boxSetKeyHash)
                    }
                    C.v_2.W(composerImpl, ComposeUiNode.SetModifier, boxMaterialized)
                    composerImpl.R(1397326112)
                    // Every period must be a SleepChartDay or the cast throws, and its cells are
                    // drawn as PeriodBlocks in list order.
                    for (point in (column as SleepChartDay).cells) {
                        SleepChart.PeriodBlock(point, composerImpl, 0)
                    }
                    composerImpl.p(false)
                    // This runs once per box after the cells, so each box is finished before the
                    // next period starts.
                    composerImpl.p(true)
                }
                C.d_2.r(composerImpl, false, true, false)
                return unit
            }
            else -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as C.p_2
                val changed = (p4 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as C.t_2).f(scope)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as C.t_2).d(index)) 32 else 16)
                }
                // This applies the same flag test as the day row, so the same inputs give the same
                // early return.
                if ((dirty and 0x93) == 146) {
                    val skipComposer = composer as C.t_2
                    if (skipComposer.x()) {
                        skipComposer.L()
                        return unit
                    }
                }
                // There is no bounds or type check, so an index outside items or an element that
                // is not a SummaryPeriod throws.
                val period = items[index] as SummaryPeriod
                val composerImpl = composer as C.t_2
                composerImpl.R(-717054906)
                SummaryCards.SummaryCard(period, composerImpl, 8)
                composerImpl.p(false)
                return unit
            }
        }
    }
}
