/*
 * Holds the single launch-screen state the view model publishes.
 */
package app.billing2

data class LaunchUIState(
    val state: ComposeAppState
)
