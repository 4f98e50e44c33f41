package app.state

/** Whether the implementer is enabled. */
interface EnabledState {
    val isEnabled: Boolean
}
