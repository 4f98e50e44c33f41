package app.ui.home

import app.timepicker.DateFieldState

/**
 * The confirm click of the duration dialog (PaddedActionContent): hands the shown [item] to
 * [callback], which takes a DateFieldState.
 */
@Suppress("UNCHECKED_CAST")
fun ActionLambda(callback: Function1<*, *>, item: DateFieldState): () -> Unit =
    { (callback as (DateFieldState) -> Any?).invoke(item) }
