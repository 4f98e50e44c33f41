/*
 * Helpers that turn arrays of inputs into flow values. One emits a RecordsState built from sixteen
 * Int values taken by position. One merges two RecordsState values into a CombinedRecordsState.
 * One emits the first Choice that is set.
 */
package app.backup

import app.choice.Choice
import app.choice.ChoiceDefaults
import kotlinx.coroutines.flow.FlowCollector

/**
 * args must hold at least sixteen Int elements in the RecordsState constructor's order. A shorter
 * array throws IndexOutOfBoundsException, and a non-Int element throws ClassCastException.
 */
private suspend inline fun FlowCollector<RecordsState>.emitRecordsState(
    args: Array<Any>
) {
    return emit(
        RecordsState(
            args[0] as Int,
            args[1] as Int,
            args[2] as Int,
            args[3] as Int,
            args[4] as Int,
            args[5] as Int,
            args[6] as Int,
            args[7] as Int,
            args[8] as Int,
            args[9] as Int,
            args[10] as Int,
            args[11] as Int,
            args[12] as Int,
            args[13] as Int,
            args[14] as Int,
            args[15] as Int
        )
    )
}

// Pairs every value of the first state with the same value of the second state.
private fun combineRecordsStates(
    first: RecordsState,
    second: RecordsState
): CombinedRecordsState {
    // The pair of seventh components comes first, ahead of the first six, so
    // CombinedRecordsState's parameter order differs from RecordsState's.
    return CombinedRecordsState(
        first.component7(), second.component7(),
        first.component1(), second.component1(),
        first.component2(), second.component2(),
        first.component3(), second.component3(),
        first.component4(), second.component4(),
        first.component5(), second.component5(),
        first.component6(), second.component6(),
        first.component8(), second.component8(),
        first.component9(), second.component9(),
        first.component10(), second.component10(),
        first.component11(), second.component11(),
        first.component12(), second.component12(),
        first.component13(), second.component13(),
        first.component14(), second.component14(),
        first.component15(), second.component15(),
        first.component16(), second.component16()
    )
}

private suspend inline fun FlowCollector<Choice>.emitFirstChoice(
    args: Array<Choice>
) {
    // Emits UNSET when args is empty or every entry is UNSET. For example, [UNSET, X, Y] emits X.
    emit(args.firstOrNull { it != ChoiceDefaults.UNSET } ?: ChoiceDefaults.UNSET )
}
