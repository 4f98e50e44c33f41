package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.alarm.ui.DateRangeScreen
import app.alarm.ui.segmentedControl
import app.filter.SummaryUIState

/* The feeding history's bars (app/timer/ui/RecordsScreen.kt), handed on to the shared history composables. */

/** The range bar: the period selector ([onSelect] gets the period's index) over the range with previous and next arrows. */
@Composable
fun SummaryBar(state: SummaryUIState, onSelect: (Int) -> Unit, onPrevious: () -> Unit, onNext: () -> Unit) =
    DateRangeScreen(state, onSelect, onPrevious, onNext)

/** A row of segments, one per label (with its icon where [selectedIcons] gives one); [onSelect] gets the tapped index. */
@Composable
fun ModeSelectionButtons(
    modifier: Modifier,
    labels: List<String>,
    selectedIcons: List<Int?>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) = segmentedControl(modifier, labels, selectedIcons, selectedIndex, onItemSelection = onSelect)
