/*
 * A suspend function whose only step is calling b on the given repository.
 */
package app.ui2

import app.scope.b

import app.scope.M3_2

suspend fun loadDataCoroutine(repository: M3_2) {
    repository.b()
}
