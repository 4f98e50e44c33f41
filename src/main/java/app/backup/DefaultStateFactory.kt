/*
 * Each call returns a new DefaultState.
 */
package app.backup

internal val DefaultStateFactory: () -> DefaultState = {
    DefaultState()
}
