/*
 * A suspending callable object that forwards each invocation to the held M3_2's b.
 */
package app.timer.ui

import app.scope.M3_2

class RefreshCoroutine(val store: M3_2) {
    operator suspend fun invoke() {
        store.b()
    }
}
