/*
 * Composable body that wraps the captured callback and DateFieldState in an ActionLambda. It
 * passes that action to S_2.c along with a 12 dp start padding and the ActionButtonLabels.content
 * lambda.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.home.ActionLambda
import app.timepicker.DateFieldState
import kotlin.jvm.internal.Lambda
import app.scope.S_2
import app.scope.c

class PaddedActionContent(
    val callback: Function1<*, *>,
    val item: DateFieldState,
) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        // If the masked flags equal 2, no argument changed. When the composer is also skipping,
        // nothing is emitted again.
        if ((p1 and 0xb) != 2 || !p0.skipping) {
            val modifier = Modifier.padding(start = 12.dp)
            val call =
                ActionLambda(
                    callback,
                    item,
                )
            S_2.c(call, modifier, false, null, null, null, ActionButtonLabels.content, p0, 805306416, 508)
            return
        }
        p0.skipToGroupEnd()
    }
}
