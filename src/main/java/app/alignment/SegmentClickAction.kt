package app.alignment

import androidx.compose.runtime.MutableState

/** A segment's click: the segment becomes the selected one, and onItemSelection hears its index. */
class SegmentClickAction(
    private val selected: MutableState<Int>,
    private val index: Int,
    private val onItemSelection: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        selected.value = index
        onItemSelection(index)
    }
}
