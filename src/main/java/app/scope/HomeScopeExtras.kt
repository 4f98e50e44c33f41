package app.scope

/** An action run in a scope: its [callback] (RateUsAlertCheck.kt's ScopeActionInvoker runs it). */
interface ScopeAction {
    val callback: () -> Unit
}
