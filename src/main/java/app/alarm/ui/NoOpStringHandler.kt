/*
 * One shared string callback that accepts any string and ignores it.
 */
package app.alarm.ui

import kotlin.jvm.internal.Lambda

object NoOpStringHandler : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(p0: String) {
    }
}
