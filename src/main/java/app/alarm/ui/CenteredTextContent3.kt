package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import app.scope.F4_2

object CenteredTextContent3 : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        // The body is skipped only when the flags masked with 0xb equal 2 and the composer allows
        // skipping. Otherwise the centered text is emitted.
        if ((p1 and 0xb) != 2 || !p0.skipping) {
            // Horizontal padding of 8 dp keeps the centered text away from both edges.
            val modifier = Modifier.padding(horizontal = 8.dp)
            F4_2.b(
                stringResource(2131821166, p0, 6),
                modifier,
                0L,
                0L,
                null,
                0L,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                p0,
                48,
                0,
                130556,
            )
            return
        }
        p0.skipToGroupEnd()
    }
}
