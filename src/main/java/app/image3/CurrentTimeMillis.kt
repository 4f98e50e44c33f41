/*
 * Wraps System.currentTimeMillis as a zero-argument function returning the wall-clock time.
 */
package app.image3

import kotlin.jvm.functions.Function0

internal object CurrentTimeMillis : Function0<Long> {
    override fun invoke(): Long = System.currentTimeMillis()
}
