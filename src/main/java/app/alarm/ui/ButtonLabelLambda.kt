package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource
import kotlin.jvm.internal.Lambda
import C.*

/** Reusable composable lambda for button labels. */
class ButtonLabelLambda(val labelRes: Int, val mode: Int) : Lambda<Unit>(3), Function3<RowScope, C.p_2?, Int, Unit> {
    override fun invoke(scope: RowScope, composer: C.p_2?, changed: Int) {
        // The label is drawn unless changed has bit 0x10 set, bits 0x01 and 0x40 clear, and the
        // composer's x() returns true.
        if ((changed and 0x51) == 0x10 && (composer as C.t_2).x()) composer.L()
        else {
        app.scope.F4_2.b(stringResource(labelRes, composer, 0), null, 0L, 0L, null, 0L, null, 0L, 0,
            false, 0, 0, null, null, composer, 0, 0, 131070)
    } }
}
