/*
 * Stores the arguments of a DetailItems.DetailRow call and forwards them with the caller's
 * composer when invoked. ignoredChanged is accepted but never kept.
 */
package app.alarm.ui

import kotlin.jvm.internal.Lambda
import C.*

class ForwardingLambda(
    @JvmField val kind: Int,
    @JvmField val text: String,
    @JvmField val label: String,
    @JvmField val enabled: Boolean,
    @JvmField val description: String,
    ignoredChanged: Int,
    @JvmField val changed: Int
) : Lambda<Unit>(2), (C.p_2, Int) -> Unit {
    override fun invoke(composer: C.p_2, composerChanged: Int) {
        // Always passes C.v_2.a0(7) here, whatever composerChanged was.
        val localBitFlag = C.v_2.a0(7)
        DetailItems.DetailRow(
            kind,
            text,
            label,
            enabled,
            description,
            composer,
            localBitFlag,
            changed
        )
    }
}
