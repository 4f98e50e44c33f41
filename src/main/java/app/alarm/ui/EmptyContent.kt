package app.alarm.ui

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Emits nothing. When the skip test passes, it only ends the group.
 */
class EmptyContent(
    arity: Int,
) : Lambda<Unit>(arity),
    Function2<Composer, Int, Unit> {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        if ((p1 and 0xb) == 2) {
            if (p0.skipping) {
                p0.skipToGroupEnd()
            }
        }
    }
}
