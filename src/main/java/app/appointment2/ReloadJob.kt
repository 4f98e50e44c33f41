/*
 * Suspends until state.b() completes, and does nothing else.
 */
package app.appointment2

import app.scope.M3_2
import app.scope.b

suspend fun reloadJob(state: M3_2) {
    state.b()
}
