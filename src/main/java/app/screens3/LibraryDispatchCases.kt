/*
 * A function object that picks its branch by chartSlot and reads uiState, colors and the single
 * call argument as that branch's inputs. Each branch casts all three to the types it expects, so a
 * slot paired with the wrong arguments fails with a ClassCastException at the first cast. Most
 * branches act on the objects they were handed and return Unit, while branches 1 to 5 and 12
 * return a newly built object made from the same inputs. Nothing is stored between calls, so one
 * instance can be invoked any number of times.
 */
package app.screens3

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.Density
import app.history.EntryHistoryModel
import app.selection.EntrySelectionModel
import app.ui3.SummaryState
import kotlinx.coroutines.CoroutineStart
import java.util.Locale

/*
 * Cases that the shrunk build had merged into DispatchLambda and that no app job reaches: Compose
 * runtime and material3 internals (transition children, window insets, date-picker state, sheet
 * drag, semantics of library controls: 1-6, 8, 10-15 and any other case), and two callbacks on a
 * summary mode's entry list (7, 9) through EntrySelectionModel/EntryHistoryModel, which nothing in
 * the tree declares or builds. The app uses the real libraries (README, "Library copies"); this
 * file is not built.
 */
internal class LibraryDispatchCases(val chartSlot: Int, val uiState: Any?, val colors: Any?) : (Any?) -> Any? {
    /**
     * The type of p1 depends on the branch: a nullable Throwable in 6, a Number in 7, 9 and 10,
     * WindowInsets in 8 and 15, a SemanticsPropertyReceiver in 11 and 14, a List in 12 and a
     * GraphicsLayerScope in 13.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.chartSlot) {
            1 -> {
                val owner = this.uiState as r.P_2
                val listener = this.colors as r.L_2
                owner.b.b(listener)
                owner.c.value = true
                return R0.n_2(3, owner, listener)
            }
            2 -> {
                val transition = this.colors as r.D0_2
                N5.A_2.w(this.uiState as S5.e_2, null, CoroutineStart.UNDISPATCHED, r.C0_2(transition, null), 1)
                return R0.u_2(1)
            }
            3 -> {
                val transition = this.uiState as r.D0_2
                val child = this.colors as r.D0_2
                transition.j.add(child)
                return R0.n_2(4, transition, child)
            }
            4 -> {
                return R0.n_2(5, this.uiState as r.D0_2, this.colors as r.y0_2)
            }
            5 -> {
                val transition = this.uiState as r.D0_2
                val child = this.colors as r.B0_2
                transition.i.add(child)
                return R0.n_2(6, transition, child)
            }
            6 -> {
                // The cast accepts null, so a null error skips the type check and only the
                // cancel(false) call runs.
                val error = p1 as Throwable?
                if (error is r1.u_2) {
                    (this.uiState as q1.s_2).c.compareAndSet(-256, error.i)
                }
                (this.colors as d3.a_2).cancel(false)
                return Unit
            }
            7 -> {
                // p1 is an index into the items of the State's current value, read at call time,
                // so the entry comes from the latest summary state; an index outside that list
                // throws.
                val index = (p1 as Number).toInt()
                val entry = (this.colors as State<SummaryState>).value.mode.items()[index]
                (this.uiState as EntrySelectionModel).selectEntry(entry)
                return Unit
            }
            8 -> {
                val insets = p1 as WindowInsets
                (this.uiState as s.f0_2).a.value = (this.colors as WindowInsets).exclude(insets)
                return Unit
            }
            9 -> {
                val index = (p1 as Number).toInt()
                val entry = (this.colors as State<SummaryState>).value.mode.items()[index]
                (this.uiState as EntryHistoryModel).showEntry(entry)
                return Unit
            }
            10 -> {
                val value = (p1 as Number).toFloat()
                N5.A_2.w(this.uiState as S5.e_2, null, null, x4.d_2(this.colors as z4.c_2, value, null), 3)
                return Unit
            }
            11 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = (this.uiState as String?) + ", " + (this.colors as String?)
                return Unit
            }
            12 -> {
                val values = p1 as List<*>
                // The list's layout is fixed: nullable Longs at 0 and 1, the range's two Int
                // bounds at 2 and 3, and an Int mode at 4. A list shorter than five entries
                // throws.
                val first = values[0] as Long?
                val second = values[1] as Long?
                I5.e_2.l
                val rangeStart = values[2] as Int
                val rangeEnd = values[3] as Int
                val range = I5.e_2(rangeStart, rangeEnd, 1)
                val mode = values[4] as Int
                return app.scope.D1_2(first, second, range, mode, this.uiState as y.B0_2, this.colors as Locale)
            }
            13 -> {
                val scope = p1 as GraphicsLayerScope
                val offset = ((this.uiState as app.scope.M3_2).a.j as C.t0_2).f()
                val height = scope.size.height
                // The guard matters because the origin's y divides by height. For example, an
                // offset of 100 and a height of 400 put the origin at (100 + 400) / 400 = 1.25,
                // which is below the layer's bottom edge; NaN or a zero height skips all scaling.
                if (!offset.isNaN() && !height.isNaN() && height != 0f) {
                    val progress = ((this.colors as r.d_2).d() as Number).toFloat()
                    scope.scaleX = app.scope.L2_2.d(scope, progress)
                    scope.scaleY = app.scope.L2_2.e(scope, progress)
                    scope.transformOrigin = TransformOrigin(0.5f, (offset + height) / height)
                }
                return Unit
            }
            14 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Setting traversalIndex to 1f makes accessibility services visit this node after
                // siblings that keep the default index of 0.
                receiver.traversalIndex = 1f
                receiver.contentDescription = this.uiState as String
                receiver.onClick(action = E1.c_2(this.colors as () -> Any?, 7) as () -> Boolean)
                return Unit
            }
            15 -> {
                val insets = p1 as WindowInsets
                (this.uiState as A.c0_2).a.value = (this.colors as WindowInsets).exclude(insets)
                return Unit
            }
            else -> {
                // Any slot outside 1 to 15, including 0 or a negative slot, lands here, with
                // uiState read as a Density and colors read as a predicate.
                return app.scope.M3_2(this.uiState as Density, p1 as app.scope.N3_2, this.colors as (app.scope.N3_2) -> Boolean)
            }
        }
    }
}
