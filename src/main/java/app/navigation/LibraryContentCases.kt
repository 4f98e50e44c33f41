/*
 * Picks one of three bodies by caseIndex; each body casts the same five untyped slots to the types
 * it needs, so a slot's meaning depends on the index the instance was built with. A slot that does
 * not match its case fails at the cast. Cases 0 and else return Unit. Case 1 returns b_2 built
 * around the launcher holder.
 */
package app.navigation

import A.G_2
import I5.e_2
import M.h
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import c.a_2
import c.b_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.scope.W0_2

/*
 * Library internals that the shrunk build had merged into ContentLambda: navigation's restore of
 * back-stack entries (0), activity-result's registration of a launcher (1) and material3
 * DatePicker's year pick (else: toggle the year list, scroll the month list to the picked year in
 * the year range from the displayed month). The app uses the real libraries (README, "Library
 * copies"); this file is not built.
 */
internal class LibraryContentCases(
    @JvmField val capturedA: Any?,
    @JvmField val capturedB: Any?,
    @JvmField val capturedC: Any?,
    @JvmField val host: Any?,
    @JvmField val capturedD: Any?,
    @JvmField val caseIndex: Int
) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(p1: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                // p1 is the entry being added. The BooleanRef in capturedA is set on every call of
                // this case, so the caller can tell that at least one entry went through it.
                val navBackStackEntry = p1 as NavBackStackEntry
                (this.capturedA as Ref.BooleanRef).element = true
                val arrayList = this.capturedB as ArrayList<NavBackStackEntry>
                // Restored entries run from the position kept in intRef up to and including this
                // entry. For example, with start 2 and the entry at index 4, the slice is
                // subList(2, 5), which holds entries 2 to 4, and the next call starts at 5. An
                // entry not found in the list gets no restored entries and leaves intRef
                // unchanged.
                val indexOf = arrayList.indexOf(navBackStackEntry)
                val restoredEntries: List<NavBackStackEntry>
                if (indexOf != -1) {
                    val intRef = this.capturedC as Ref.IntRef
                    val start = intRef.element
                    val end = indexOf + 1
                    restoredEntries = arrayList.subList(start, end)
                    intRef.element = end
                } else {
                    restoredEntries = emptyList()
                }
                val destination = navBackStackEntry.destination
                (this.host as NavController).addEntryToBackStack(
                    destination,
                    this.capturedD as Bundle?,
                    navBackStackEntry,
                    restoredEntries
                )
                return Unit
            }

            1 -> {
                val callback = h(9, this.capturedD as MutableState<*>)
                val contract = this.host as ActivityResultContract<Any?, Any?>
                // The registry keys the launcher by the String in capturedC, and the callback
                // wraps the MutableState in capturedD.
                val launcher = (this.capturedB as ActivityResultRegistry).register(
                    this.capturedC as String,
                    contract,
                    callback
                )
                // The launcher is stored in the holder's field a before the holder is passed to
                // b_2(0, ...) as the result.
                val launcherHolder = this.capturedA as a_2
                launcherHolder.a = launcher
                return b_2(0, launcherHolder)
            }

            else -> {
                // p1 is the picked index, given as any Number. The flag is flipped on every pick.
                val index = (p1 as Number).toInt()
                val toggleState = this.capturedB as MutableState<Boolean>
                toggleState.value = !toggleState.value
                val lazyListState = this.capturedC as LazyListState
                // The scroll runs in a coroutine launched on the scope in capturedA, so invoke
                // returns without waiting for it to finish.
                val scrollBlock = W0_2(lazyListState, index, this.host as e_2, this.capturedD as G_2, null)
                (this.capturedA as CoroutineScope).launch(block = scrollBlock)
                return Unit
            }
        }
    }
}
