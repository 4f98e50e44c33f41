/*
 * Holds one of two bodies, chosen by constructor. The two-argument constructor sets kind 0, which
 * draws app.scope.S_2.a with content from A.f_2(16, onClick, model) and PaddingStub.content. The
 * one taking flags sets kind 1, ignores flags, and hands model and onClick to
 * SharedHelpers.alertDialog.
 */
package app.alarm.ui

import app.state.BaseAlertDialogStub
import app.support.SharedHelpers
import C.*

class ListContentLambda private constructor(
    private val kind: Int,
    private val onClick: (Any?) -> Unit,
    private val model: BaseAlertDialogStub,
) : (C.p_2, Int) -> Unit {

    constructor(onClick: (Any?) -> Unit, model: BaseAlertDialogStub) : this(0, onClick, model)

    constructor(model: BaseAlertDialogStub, onClick: (Any?) -> Unit, flags: Int) : this(1, onClick, model)

    override fun invoke(p1: C.p_2, p2: Int) {
        when (kind) {
            0 -> {
                if ((p2 and 0xb) == 2 && (p1 as C.t_2).x()) {
                    (p1 as C.t_2).L()
                } else {
                    app.scope.S_2.a(
                        A.f_2(16, onClick, model),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        PaddingStub.content,
                        p1,
                        805306368,
                        510,
                    )
                }
            }

            else -> {
                // This path never reads p2 and has no skip check, so alertDialog always gets
                // C.v_2.a0(9).
                val updatedChanged = C.v_2.a0(9)
                SharedHelpers.alertDialog(model, onClick, p1, updatedChanged)
            }
        }
    }
}
