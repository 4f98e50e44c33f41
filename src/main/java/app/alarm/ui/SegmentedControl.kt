package app.alarm.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A row of segments, one per label of [items]; tapping one marks it in [tint] and reports its
 * index through [onSelect]. [selectedIndex] is the segment marked at first (none when null).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SegmentedControl(
    items: List<String>,
    tint: Color,
    modifier: Modifier = Modifier,
    selectedIndex: Int? = null,
    onSelect: (Int) -> Unit,
) {
    var selected by remember(selectedIndex) { mutableStateOf(selectedIndex) }
    SingleChoiceSegmentedButtonRow(modifier = modifier) {
        items.forEachIndexed { index, label ->
            SegmentedButton(
                selected = selected == index,
                onClick = { selected = index; onSelect(index) },
                shape = SegmentedButtonDefaults.itemShape(index, items.size),
                colors = SegmentedButtonDefaults.colors(activeContainerColor = tint.copy(alpha = 0.24f)),
            ) { Text(label) }
        }
    }
}
