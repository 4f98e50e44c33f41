/*
 * Draws a row of outlined buttons, one per label, that acts as a single-choice segmented control.
 * The chosen index lives in a remembered state seeded from selectedIndex. Each segment reads that
 * state to set its border alpha, fill and z-order, and the state is also handed to the click
 * action and the button content. Corner rounding depends on whether a segment is first, last or in
 * between, and each later segment is nudged left so neighbouring borders overlap.
 */
package app.alarm.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.alignment.SegmentClickAction

@Composable
fun segmentedControl(
    modifier: Modifier,
    labels: List<String>,
    icons: List<Int?> = emptyList(),
    selectedIndex: Int,
    colorSegmentBorder: Color = MaterialTheme.colorScheme.primary,
    onItemSelection: (Int) -> Unit,
) {
    // Seeded only on first composition: remember has no key, so a later selectedIndex from the
    // caller does not replace the stored value.
    val state = remember { mutableStateOf(selectedIndex) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        labels.forEachIndexed { selectableIndex, label ->
            // Corner radius in percent
            val segmentBorderRadius = 10
            // Index 0 is matched before the last index, so a single label gets the first-segment
            // shape. The arguments run topStart, topEnd, bottomEnd, bottomStart in percent, so the
            // first segment rounds its start corners and the last its end corners.
            val shape = when (selectableIndex) {
                0 -> {
                    RoundedCornerShape(segmentBorderRadius, 0, 0, segmentBorderRadius)
                }

                labels.size - 1 -> {
                    RoundedCornerShape(0, segmentBorderRadius, segmentBorderRadius, 0)
                }

                else -> {
                    RoundedCornerShape(0, 0, 0, 0)
                }
            }

            val unselectedAlpha = 0.75f
            // Unselected borders get alpha 0.75 whatever the segment color's own alpha is.
            val segmentBorderColor = if (state.value == selectableIndex) {
                colorSegmentBorder
            } else {
                colorSegmentBorder.copy(alpha = unselectedAlpha)
            }
            val border = BorderStroke(1.dp, segmentBorderColor)

            val padding = 2.dp
            val contentPadding = PaddingValues(padding)

            val mod = Modifier
                .let {
                    // weight(1f) splits the row width equally. Segment n moves n dp left, so each
                    // 1 dp border covers its neighbour's; index 3 sits 1 dp further left than
                    // index 2.
                    when (selectableIndex) {
                        0 -> {
                            it
                                .fillMaxWidth()
                                .weight(1f)
                                .offset(0.dp, 0.dp)
                        }

                        else -> {
                            // Shift each following segment left so neighbouring borders overlap
                            it
                                .fillMaxWidth()
                                .weight(1f)
                                .offset(-selectableIndex.dp, 0.dp)
                        }
                    }
                }
                // Draw the selected segment above its neighbours
                .zIndex(if (state.value == selectableIndex) 1f else 0f)

            val selectedColor = colorSegmentBorder
            val colors = if (state.value == selectableIndex) {
                ButtonDefaults.outlinedButtonColors().let {
                    // Fill the selected segment with the segment color, keep the other defaults
                    it.copy(
                        containerColor = selectedColor,
                        contentColor = Color.Unspecified,
                        disabledContainerColor = Color.Unspecified,
                        disabledContentColor = Color.Unspecified
                    )
                }
            } else {
                ButtonDefaults.outlinedButtonColors()
            }

            // The content is built from the icons, which are empty by default, this index, the
            // shared state, the segment color and the label, and is then applied in the button's
            // RowScope.
            OutlinedButton(
                modifier = mod,
                onClick = remember(selectableIndex, onItemSelection) {
                    // Keyed on the index and callback, so the action is rebuilt only when either
                    // of them changes.
                    SegmentClickAction(state, selectableIndex, onItemSelection)
                },
                shape = shape,
                colors = colors,
                border = border,
                contentPadding = contentPadding,
                content = { OutlinedButtonContent(
                    icons,
                    selectableIndex,
                    state,
                    selectedColor,
                    label
                )(this) }
            )
        }
    }
}
