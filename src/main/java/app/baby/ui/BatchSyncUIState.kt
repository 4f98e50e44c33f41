/*
 * Carries batch sync display data: whether to show it, a total count, a large-batch flag and
 * progress as a Float.
 */
package app.baby.ui

data class BatchSyncUIState (val shouldDisplay: Boolean, val total: Int, val isLargeBatch: Boolean, val progress: Float)
