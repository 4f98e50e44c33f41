/*
 * Holds the arguments for one of three composables and renders it on invoke, choosing by kind;
 * content is cast to the type each branch expects, so kind and content must match.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import app.baby.records.RangeStatus
import app.alarm.ui.IconTextButtonRow

class ComposeContentLambda(
    private val content: Any,
    private val paramA: Int,
    private val changedBits: Int,
    private val kind: Int
) {
    /**
     * Always sets kind to 2, the button-row branch.
     */
    constructor(
        paramA: Int,
        changedBits: Int,
        content: () -> Unit,
        unused: Int
    ) : this(content = content, paramA = paramA, changedBits = changedBits, kind = 2)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> GroupComposables.StatusLabel(
                status = content as RangeStatus,
                count = paramA
            )

            1 -> StatisticBlock(content as RangeStatus, paramA)
            else -> {
                @Suppress("UNCHECKED_CAST")
                IconTextButtonRow(paramA, changedBits, content as () -> Unit)
            }
        }
    }
}
