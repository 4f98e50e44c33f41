package app.timer.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.baby.ui.RecordViewModel
import feeding.BottleFeedingEditUIState

/** The bottle editor's time-range (kind 0) or notes item as its list builds it, from the collected edit state. */
@Suppress("UNCHECKED_CAST")
fun LazyItemContent2(host: RecordViewModel, itemState: MutableState<*>, kind: Int): LazyItemContent2 =
    LazyItemContent2(host, itemState as State<BottleFeedingEditUIState>, kind)
