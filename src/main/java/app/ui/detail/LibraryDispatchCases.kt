package app.ui.detail

/*
 * Library internals that the shrunk build had merged into DispatchLambda: a kotlinx-coroutines
 * channel's callback (13), WorkManager's network-constraint unregister (20) and constraint-tracker
 * listener removal (21), and material3's sheet partial expand (any other case). The app uses the
 * real libraries (README, "Library copies"); this file is not built.
 */
internal class LibraryDispatchCases(
    private val caseIndex: Int,
    private val receiver: Any,
    private val payload: Any?,
) : Function0<Any> {
    override fun invoke(): Any {
        when (caseIndex) {
            13 -> {
                val it = receiver as P5.i_2
                it.j(payload)
            }
            20 -> {
                // The log line is written before unregistering, so it appears even if
                // unregistering throws.
                q1.t_2.d().a(v1.l_2.a, "NetworkRequestConstraintController unregister callback")
                val it = receiver as v1.g_2
                it.a.unregisterNetworkCallback(
                    payload as v1.e_2
                )
            }
            21 -> {
                val tracker = (receiver as w1.c_2).a
                val callback = payload as w1.a_2
                synchronized(tracker.c) {
                    // f runs only when remove reports true and d is then empty. Both tests run
                    // while holding c's monitor. Removing the same callback a second time reports
                    // false and does not call f again.
                    if (tracker.d.remove(callback) && tracker.d.isEmpty()) {
                        tracker.f()
                    }
                }
            }
            else -> {
                val it = receiver as androidx.compose.material3.SheetState
                // Any caseIndex outside 0 to 21 lands here. partialExpand is launched in the given
                // scope only when the check accepts PartiallyExpanded.
                if (it.a.d.invoke(androidx.compose.material3.SheetValue.PartiallyExpanded)) {
                    (payload as kotlinx.coroutines.CoroutineScope).launch { it.partialExpand() }
                }
                return true
            }
        }
        return Unit
    }
}
