package app.style

import app.scroll.ScrollState

// mode 0 passes the inverted value to the actions; mode 1 reports whether the value is set or the progress is past half
class ToggleAction private constructor(
    val mode: Int,
    val target: Any,
    val value: Boolean
) : Function0<Any> {
    constructor(actions: DisclaimerActions, value: Boolean) : this(0, actions, value)

    /**
     * Mode 1 is true once progress passes 0.5, for example 0.51, even when value is false.
     */
    constructor(value: Boolean, scrollState: ScrollState) : this(1, scrollState, value)

    override fun invoke(): Any = when (mode) {
        // The actions get !value, the state after toggling.
        0 -> (target as DisclaimerActions)(!value)
        else -> value || (target as ScrollState).progress.floatValue() > 0.5f
    }
}
