/*
 * Runs one of several unrelated actions chosen by kind, each casting target and argument to the
 * types that kind needs and returning Unit unless the kind yields a value. Kinds 0 to 3 remove
 * accessibility listeners from an AccessibilityManager, pass a position on, cancel work by UUID
 * inside a try/finally and then reschedule, and walk the occupied slots of a set grouped by
 * metadata longs. Kinds 5 to 7 forward to single calls, and kinds 9, 24 and 25 build or return
 * descriptors. The second class does the same for kinds taking one invocation parameter:
 * registration on resume, outline drawing, handler removal under locks, shutdown bookkeeping,
 * inspector info and navigation hooks.
 */
package app.ui

import C.K0_2
import C.R0_2

/*
 * Library internals that the shrunk build had merged into ActionDispatchLambda: Compose's
 * accessibility-listener removal and draggable-anchor update, WorkManager's cancel-by-id,
 * ScatterSet iteration, navigation's transition hooks and kotlinx-serialization descriptors. The
 * app uses the real libraries (README, "Library copies"); this file is not built.
 */
internal class LibraryDispatchLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) {
    /**
     * Builds kind 6 with host as target and entry as argument; flag is not stored, so it has no
     * effect on invoke.
     */
    constructor(host: Q0.n_2, entry: androidx.navigation.NavBackStackEntry, flag: Boolean) : this(6, host, entry)

    @Suppress("UNCHECKED_CAST")
    fun invoke(): Any? {
        // Kinds not listed, such as 4, 8 and 10 to 23, do nothing and reach the final Unit.
        when (kind) {
            0 -> { // detach the accessibility listeners from the manager
                val listener = target as A.W_2
                val manager = argument as AccessibilityManager
                manager.removeAccessibilityStateChangeListener(listener)
                // The touch-exploration listener is optional: when null, only the state-change
                // listener is removed.
                val touchListener = listener.j
                if (touchListener != null) {
                    manager.removeTouchExplorationStateChangeListener(touchListener)
                }
                // The services listener is only handled on API 33 and above; on older versions
                // this block is skipped even when k is set.
                if (Build.VERSION.SDK_INT >= 33) {
                    val servicesListener = listener.k
                    if (servicesListener != null) {
                        A.T_2.b(manager, A.S_2.f(servicesListener))
                    }
                }
            }
            1 -> {
                val state = target as z1.n_2<Any?>
                val holder = state.n as A.z_2
                // A NaN position skips the three updates inside the if; s(argument) runs in both
                // cases.
                val position = state.g().c(argument)
                if (!position.isNaN()) {
                    val inner = holder.a
                    (inner.j as C.t0_2).g(position)
                    (inner.k as C.t0_2).g(0f)
                    state.t(null)
                }
                state.s(argument)
            }
            2 -> { // cancel the work with the given id inside a transaction, then reschedule
                val workManager = target as r1.r_2
                val database: WorkDatabase = workManager.c
                val id = argument as UUID
                // o runs only when the call taking the id string returns normally, while k runs on
                // every path, including when it throws; the rescheduling below is reached only if
                // nothing threw.
                database.c()
                try {
                    r1.t_2.f(workManager, id.toString())
                    database.o()
                } finally {
                    database.k()
                }
                val workDatabase: WorkDatabase = workManager.c
                val schedulers = workManager.e
                r1.j_2.b(workManager.b, workDatabase, schedulers)
            }
            3 -> { // visit every occupied slot of the set's metadata groups
                val set = target as o.J_2<*>
                val elements = set.b
                val metadata = set.a
                // lastIndex is the metadata size minus 2, so fewer than two longs skip the walk;
                // with three longs, lastIndex is 1 and groups 0 and 1 are visited.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var groupIndex = 0
                    while (true) {
                        var slot = metadata[groupIndex]
                        // Groups that fail this mask test are passed over whole, without looking
                        // at their slot bytes.
                        if ((slot.inv() shl 7) and slot and -9187201950435737472L != -9187201950435737472L) {
                            // Every group has 8 slots except the last: below lastIndex the
                            // difference is negative, its inverse non-negative and the shift 0, so
                            // count is 8; at lastIndex the inverse of 0 is -1, the shift gives 1
                            // and count is 7.
                            val count = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                            for (slotIndex in 0 until count) {
                                // A slot byte below 128 (top bit clear) marks an occupied slot;
                                // its element is at groupIndex * 8 + slotIndex, so group 2 slot 3
                                // is element 19, passed to the argument's v.
                                if ((slot and 0xFFL) < 128L) {
                                    val element = elements[(groupIndex shl 3) + slotIndex]
                                    (argument as C.A_2).v(element)
                                }
                                // Shifting by 8 brings the next slot's byte into the low bits.
                                slot = slot shr 8
                            }
                            // Only the last group has a count other than 8, so the walk ends
                            // there.
                            if (count != 8) {
                                return Unit
                            }
                        }
                        if (groupIndex == lastIndex) {
                            return Unit
                        }
                        groupIndex++
                    }
                }
            }
            // Kinds 5, 9, 24 and 25 are the only ones whose result is not Unit.
            5 -> return (target as L5.i_2).a(argument as String)
            6 -> {
                val entry = argument as androidx.navigation.NavBackStackEntry
                (target as Q0.n_2).d(entry)
            }
            7 -> (target as R0.q_2).e(argument as androidx.navigation.NavBackStackEntry, false)
            9 -> {
                // Calls h with the target string, a descriptor kind, an empty descriptor array and
                // a builder wrapping the argument with 1.
                val kindDescriptor = Y5.c_2.b
                val descriptors = emptyArray<Y5.f_2>()
                val source = argument as W5.d_2
                val builder = W5.c_2(source, 1)
                return m6.k_2.h(target as String, kindDescriptor, descriptors, builder)
            }
            24 -> { // reuse the overridden descriptor or build one from the enum names
                val serializer = target as a6.u_2<*>
                // A non-null c is returned as it is; otherwise a descriptor named by the argument
                // string and sized to the enum's value count gets one k(name, false) call per
                // constant in declaration order, and is returned without being written back to c.
                var descriptor: a6.P_2? = serializer.c as a6.t_2?
                if (descriptor == null) {
                    val values = serializer.b as Array<Enum<*>>
                    val length = values.size
                    val created = a6.t_2(argument as String, length)
                    for (value in values) {
                        created.k(value.name, false)
                    }
                    descriptor = created
                }
                return descriptor
            }
            // Same shape as kind 9, with another descriptor kind and a kind-25 C.N_2 builder
            // around the serializer.
            25 -> {
                val kindDescriptor = Y5.k_2.e
                val descriptors = emptyArray<Y5.f_2>()
                val serializer = argument as a6.u_2<*>
                val builder = C.N_2(25, serializer)
                return m6.k_2.h(target as String, kindDescriptor, descriptors, builder)
            }
        }
        // Kinds 0 to 2, 6 and 7, kind 3 when the metadata is too short, and every unmatched kind
        // end here.
        return Unit
    }
}

/*
 * The library cases that the shrunk build had merged into MultiLambda (app/ui/MultiLambda.kt), with
 * the kinds they had there: Compose ui's accessibility listeners and outline drawing, the runtime's
 * frame-clock awaiters, Recomposer shutdown and snapshot observers, ConstraintLayout's inspector,
 * navigation's pop-up and lifecycle-owner hooks, material3's slider delta. The app uses the real
 * libraries; like the class above, this one is not built.
 */
internal class LibraryMultiLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) {
    /**
     * The when is the result: every branch yields Unit except 2, 10 and 11, which return the
     * onDrawBehind result or the object they build; casts are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                // Registers the accessibility listeners once the owner resumes.
                if (p1 as Lifecycle.Event == Lifecycle.Event.ON_RESUME) {
                    val pp = first as ItemRepository
                    val am = second as AccessibilityManager
                    // Each state is seeded from the manager's current value before its listener is
                    // added, so it is right even before the first callback; any other lifecycle
                    // event changes nothing.
                    pp.enabledState.value = am.isEnabled
                    am.addAccessibilityStateChangeListener(pp)
                    pp.touchExplorationListener?.also { it.enabledState.value = am.isTouchExplorationEnabled; am.addTouchExplorationStateChangeListener(it) }
                    // Services registration needs API 33 and, like the touch listener, a non-null
                    // listener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        pp.servicesListener?.also {
                            it.enabledState.value = ItemRepository.hasEnabledServices(am)
                            AccessibilityServicesApi.addListener(am, ServicesListenerAdapter.asServicesStateChangeListener(it))
                        }
                }
                Unit
            }
            1 -> {
                // The colour is read from the producer at each draw, so a colour change needs no
                // new outline.
                val contentAlpha = second as ColorProducer
                (p1 as DrawScope).drawOutline(first as Outline, contentAlpha.invoke())
                Unit
            }
            2 -> (p1 as CacheDrawScope).run {
                // The outline is built from the cache scope's size and layout direction and drawn
                // behind by kind 1; it is rebuilt only when the cache block runs again, as after a
                // size change.
                val outline = (first as Shape).createOutline(size, layoutDirection, this)
                val contentAlpha = second as ColorProducer
                onDrawBehind(MultiLambda(1, outline, contentAlpha) as DrawScope.() -> Unit)
            }
            3 -> {
                val pp = first as C.j_2
                val handler = second as C.i_2
                // Under the lock on j the handler is removed and, if that empties l, n is set to
                // 0.
                synchronized(pp.j) { pp.l.remove(handler); if (pp.l.isEmpty()) pp.n.set(0) }
                Unit
            }
            4 -> {
                val pp = first as C.e0_2
                val handler = second as N5.h
                // Removal runs under the lock on b; a handler not in the list changes nothing.
                synchronized(pp.b) { (pp.c as ArrayList<Any?>).remove(handler) }
                Unit
            }
            5 -> {
                val pp = first as R0_2
                val afterChange = second as Throwable?
                val cause = p1 as Throwable?
                synchronized(pp.b) {
                    // d becomes afterChange with the cause attached as suppressed, unless the
                    // cause is null or a CancellationException; a null afterChange sets d to null
                    // and drops the cause.
                    pp.d = afterChange?.also { current ->
                        cause?.takeIf { it !is CancellationException }?.let { current.addSuppressed(it) }
                    }
                    // Still under the lock, l is called with ShutDown after d is set.
                    pp.r.l(null, K0_2.ShutDown)
                }
                Unit
            }
            // p1 goes to first's v and, only when second is non-null, to its d as well.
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
                    // b and c of a are reset to 0 for every destination; d and e are set only in
                    // the Q0.F_2 case.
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
                // The observer s moves only when the owner changed: removed from the old owner's
                // lifecycle, if any, then added to the new one, so repeated calls with the same
                // owner add nothing.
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
            16 -> {
                // p1 may be any Number and becomes a Float passed with second to the launched
                // AnimateProgressBlock; the launch result is discarded.
                val frqInterval = (p1 as Number).toFloat()
                (first as S5.e_2).launch(block = AnimateProgressBlock(second as r.d_2, frqInterval, null))
                Unit
            }
            else -> Unit
        }
}
