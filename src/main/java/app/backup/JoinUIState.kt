/*
 * Describes the join screen's state as one immutable data value.
 */
package app.backup

import app.baby.ui.ChildUiState
import app.sync.ServerErrorCode

data class JoinUIState(
    val children: List<ChildUiState>,
    val pin: String,
    val joinState: StatusKind,
    val shouldNavigateBack: Boolean,
    val error: ServerErrorCode?
)

/**
 * Both spellings name the same type.
 */
typealias JoinUiState = JoinUIState
