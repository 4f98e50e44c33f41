/*
 * Picks one body by kind; each body casts the three captured values to the types it expects and
 * returns its result, and a mismatched kind and capture fails with a ClassCastException at the
 * first cast. Kinds 0, 1, 2 and 21 build a GrowthReferenceData tagged 0, 1, 2 and 3. Kind 5
 * registers a receiver with LocalBroadcastManager, and kinds 7 and 8 hand a callback to capture2.
 * Any other kind launches the sheet's settle job. The two secondary constructors reorder their
 * arguments into the slots those bodies read.
 */
package app.ui

// Kinds of ListItemsLambda moved out as they stood, not built: library code (kinds 0 and 21 a
// lifecycle observer and a disposable result, 1 a compose node's keys, 2 a navigation entry's
// effects, 5 a local broadcast registration, 7 and 8 back-press callbacks, and the modal sheet's
// settle with its two constructors).

import android.content.Context
import android.content.IntentFilter
import app.alarm.ui.StateReceiver

internal class LibraryListItemsCases(val capture1: Any?, val capture2: Any?, val capture3: Any?, val kind: Int) {
    /**
     * Kind 24 matches no branch, so invoke takes the else body: scope lands in capture1,
     * sheetState in capture2 and onDismiss in capture3, the slots that body casts.
     */
    constructor(onDismiss: Function0<*>, scope: S5.e_2, sheetState: app.scope.M3_2) : this(scope, sheetState, onDismiss, 24)

    /**
     * The owner goes to capture1 and the dispatcher to capture2, matching the casts in kinds 7 and
     * 8; the caller's kind picks between them.
     */
    constructor(dispatcher: b.y_2, owner: androidx.lifecycle.y_2, callback: b.q_2, kind: Int) : this(owner, dispatcher, callback, kind)

    /**
     * Only the else body reads p1, as a Number; every other kind ignores it.
     */
    fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val component2 = capture2 as Function1<*, *>
                // The observer is added to the owner's lifecycle before the result is built, and
                // the same observer object goes into the result with the owner and capture3.
                val observer = ProfileInfo(0, component2)
                val lifecycle = (capture1 as androidx.lifecycle.y_2).lifecycle
                lifecycle.a(observer)
                val function0 = capture3 as Function0<*>
                return GrowthReferenceData(function0, capture1 as androidx.lifecycle.y_2, observer, 0)
            }
            1 -> {
                val compositeKeyHashCode = capture2
                val composeNode: L.g_2 = capture1 as L.g_2
                // A repeated key throws before either map changes, so a second call with the same
                // key leaves a and b as they were; otherwise the key is removed from a and put
                // into b.
                val contains = composeNode.b.containsKey(compositeKeyHashCode)
                if (contains) {
                    throw IllegalArgumentException("Key " + compositeKeyHashCode + " was used multiple times ")
                }
                composeNode.a.remove(compositeKeyHashCode)
                composeNode.b.put(compositeKeyHashCode, capture3 as L.f_2)
                return GrowthReferenceData(capture3, composeNode, compositeKeyHashCode, 1)
            }
            2 -> {
                val entry = capture2 as androidx.navigation.NavBackStackEntry
                val effectsList = capture1 as M.u_2
                // The entry is added to the list first; the result then gets the effect, the entry
                // and the list.
                effectsList.add(entry)
                val effect = capture3 as R0.q_2
                return GrowthReferenceData(effect, entry, effectsList, 2)
            }
            5 -> {
                val componentActivity = capture1 as Context
                val receiver = StateReceiver(0, capture3 as C.q0_2)
                val instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(componentActivity)
                val component2 = capture2 as String
                // The filter is built from the single action string in capture2.
                val intentFilter = IntentFilter(component2)
                // Register the receiver for every action of the filter
                synchronized(instance.b) {
                    // The lock on instance.b is held while both the per-receiver list and the
                    // per-action lists are updated, and one record object is shared by both.
                    val receiverRecord = P0.b_2(intentFilter, receiver)
                    var mutableList = instance.b.get(receiver)
                    if (mutableList == null) {
                        mutableList = java.util.ArrayList(1)
                        instance.b.put(receiver, mutableList)
                    }
                    mutableList.add(receiverRecord)
                    // A filter built from one action string has one action, so this loop runs
                    // once.
                    for (i in 0 until intentFilter.countActions()) {
                        val action = intentFilter.getAction(i)
                        var intr = instance.c.get(action)
                        if (intr == null) {
                            intr = java.util.ArrayList(1)
                            instance.c.put(action, intr)
                        }
                        intr.add(receiverRecord)
                    }
                }
                return R0.n_2(2, componentActivity, receiver)
            }
            7 -> {
                (capture2 as b.y_2).a(capture1 as androidx.lifecycle.y_2, capture3 as c.d_2)
                // The same callback goes both to a and into the result; tag 1 here and tag 2 in
                // kind 8 tell the two callback types apart.
                return c.b_2(1, capture3 as c.d_2)
            }
            8 -> {
                (capture2 as b.y_2).a(capture1 as androidx.lifecycle.y_2, capture3 as c.l_2)
                return c.b_2(2, capture3 as c.l_2)
            }
            21 -> {
                val iterator = capture1 as M.u_2
                val component2 = capture2
                val t = capture3 as q.t_2
                // No side effect: the three captures are only packed with tag 3.
                return GrowthReferenceData(iterator, component2, t, 3)
            }
            else -> {
                // p1 must be a Number; an Int 300, for example, becomes 300f before it reaches the
                // settle block.
                val f = (p1 as Number).toFloat()
                val sheetState = capture2 as app.scope.M3_2
                val settle = app.scope.C2(sheetState, f, null)
                val job = N5.A_2.w(capture1 as S5.e_2, null, null, settle, 3)
                // The job gets a B2_2 over the same sheetState and the onDismiss from capture3.
                job.n(app.scope.B2_2(sheetState, capture3 as Function0<*>, 1))
                // Unit comes back at once, without waiting for the launched job.
                return Unit
            }
        }
    }
}
