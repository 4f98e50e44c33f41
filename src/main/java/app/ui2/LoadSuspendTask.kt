/*
 * Suspending task that calls b on its M3_2 repository.
 */
package app.ui2

import app.scope.b

import app.scope.M3_2

class LoadSuspendTask(
    val repository: M3_2
) {

    suspend operator fun invoke() {

        repository.b()
    }
}
