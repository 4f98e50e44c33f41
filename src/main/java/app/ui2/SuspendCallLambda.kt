/*
 * Suspends until repository.b() returns.
 */
package app.ui2

import app.scope.b

import app.scope.M3_2

suspend fun suspendCallLambda(repository: M3_2) { repository.b() }
