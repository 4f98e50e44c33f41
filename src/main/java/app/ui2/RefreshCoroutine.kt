/*
 * A suspend function whose only step is calling b on the repository, the same as
 * loadDataCoroutine.
 */
package app.ui2

import app.scope.b

import app.scope.M3_2

suspend fun refreshCoroutine(repository: M3_2) {
    repository.b()
}
