package app.baby.ui

import java.time.LocalDateTime

/** The range a history list shows: records from [from] (inclusive) to [to] (exclusive); null bounds leave it open. */
data class EmptyItemState(val from: LocalDateTime? = null, val to: LocalDateTime? = null)
