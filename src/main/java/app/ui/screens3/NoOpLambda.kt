/*
 * Shared empty callback for places that need a lambda but do nothing.
 */
package app.ui.screens3

internal val NoOpLambda: () -> Unit = {}
