package app.ui.lazylist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.alarm.ui.TimeSettingRow
import app.baby.records.IdNamePair
import app.baby.records.IdNameRow
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.baby.ui.CurrentScreenState
import app.baby.ui.CurrentSelection
import app.baby.ui.IntervalOption
import app.chart.draw.DrawContext2
import app.chart.entry.ChartEntry
import app.chart.text.VerticalPosition
import app.json.decoding.DispatchLambda
import app.ui.screens2.ProfileEntry
import app.ui2.EditorCallbacks
import app.ui2.FilterCallbacks
import app.ui2.FormEventHandler
import kotlin.jvm.internal.Lambda

/**
 * One class serves five different bodies chosen by kind; items, host and selected change type with
 * kind, so each field must hold what its branch casts it to, or that cast throws
 * ClassCastException.
 */
class LazyItemContent(
    @JvmField val items: Any?,
    @JvmField val host: Any?,
    @JvmField val selected: Any?,
    @JvmField val kind: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            // 0: draws the point of a chart entry and its data label
            0 -> {
                // For kind 0 the arguments are the entry index, the entry, its x position and the
                // y of its point.
                val entryIndex = (p1 as Number).toInt()
                val entry = p2 as ChartEntry
                val left = (p3 as Number).toFloat()
                val midY = (p4 as Number).toFloat()
                val s = items as ChartStyle
                val marker = s.point
                val markerSize = s.pointSize
                val c0 = host as DrawContext2
                val p = c0.measure
                if (marker != null) {
                    // The marker is a square of the point size centered on (left, midY). Example:
                    // 8 dp at 2x density is 16 px, so it spans left - 8 to left + 8.
                    val half = p.toPixels(markerSize) / 2
                    marker.draw(c0, left - half, midY - half, left + half, midY + half)
                }
                val layer = selected as LineLayer
                // Entries before the first index of the layer's visible range get their point but
                // no data label.
                val label = if (layer.visibleRange.firstIndex <= entryIndex) s.dataLabel else null
                if (label != null) {
                    val base = if (marker == null) 0f else markerSize
                    // The gap between point and label is half the larger of line thickness and
                    // marker size, with the marker counting as 0 when absent. Example: thickness
                    // 2, point size 8 gives 4, converted to pixels.
                    var labelDistance = p.toPixels(maxOf(s.lineThickness, base) / 2)
                    val chartValues = p.chartValuesProvider().getChartValues(null)
                    val text = s.dataLabelFormatter.format(entry.value, chartValues)
                    val tb = layer.bounds
                    val tm = c0.dimensions
                    // Height is measured with the same text, width and rotation later passed to
                    // drawText, so the fit checks below describe the label as drawn.
                    val labelHeight =
                        label.getHeight(
                            c0,
                            text,
                            width = p.toPixels(tm.labelWidth()).toInt(),
                            rotationDegrees = s.dataLabelRotation,
                        )
                    // Screen y grows downward, so "above" subtracts from midY and must stay at or
                    // below tb.top, while "below" adds and must stay at or above tb.bottom.
                    val fitsAbove = midY - labelDistance - labelHeight >= tb.top
                    val fitsCenter = midY - labelHeight / 2 >= tb.top && midY + labelHeight / 2 <= tb.bottom
                    val fitsBelow = midY + labelDistance + labelHeight <= tb.bottom
                    // Moves the label to another side of the point when it would leave the bounds.
                    val vpos =
                        when (s.dataLabelVerticalPosition) {
                            VerticalPosition.Top ->
                                if (fitsAbove) VerticalPosition.Top else VerticalPosition.Bottom
                            // Center falls back to Top before Bottom; the final fallback is taken
                            // even when it does not fit either.
                            VerticalPosition.Center ->
                                if (fitsCenter) {
                                    VerticalPosition.Center
                                } else if (fitsAbove) {
                                    VerticalPosition.Top
                                } else {
                                    VerticalPosition.Bottom
                                }
                            VerticalPosition.Bottom ->
                                if (fitsBelow) VerticalPosition.Bottom else VerticalPosition.Top
                        }
                    // The distance is signed for the chosen side: Top shifts the text up by
                    // negating it, Center puts the text on midY.
                    labelDistance =
                        when (vpos) {
                            VerticalPosition.Top -> -labelDistance
                            VerticalPosition.Center -> 0f
                            VerticalPosition.Bottom -> labelDistance
                        }
                    label.drawText(
                        c0,
                        text,
                        textX = left,
                        textY = midY + labelDistance,
                        verticalPosition = vpos,
                        maxTextWidth = p.toPixels(tm.labelWidth()).toInt(),
                        rotationDegrees = s.dataLabelRotation,
                    )
                }
            }
            // Rows for kind 1 are drawn by TimeSettingRow with the current selection read from the
            // State in selected.
            1 -> runItemContent(p1, p2, p3, p4) { index ->
                val interval = (items as List<*>)[index] as IntervalOption
                val current = (selected as State<*>).value as CurrentSelection
                TimeSettingRow(interval, host as CurrentScreenState, current)
            }
            2 -> runItemContent(p1, p2, p3, p4) { index ->
                val o = (items as List<*>)[index] as IdNameRow
                val cb = host as FilterCallbacks
                // Keyed on both handler and row so the click callback is rebuilt only when either
                // changes, and each row dispatches its own item.
                val onSelectClick: () -> Unit = remember(cb, o) { DispatchLambda(8, cb, o) }
                Row(
                    modifier =
                        Modifier
                            .clickable(onClick = onSelectClick)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(60.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Text(o.recordName)
                    }
                    // Here selected is a single row or null; only the row equal to it shows the
                    // check icon, and null marks none.
                    if ((selected as IdNameRow?) == o) {
                        Column {
                            Icon(
                                imageVector = ImageVector.vectorResource(2131230942),
                                contentDescription = stringResource(2131821639),
                                modifier = Modifier.size(28.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
                // Every row ends with a full-width divider, including the last one in the list.
                HorizontalDivider(Modifier.fillMaxWidth())
            }
            3 -> runItemContent(p1, p2, p3, p4) { index ->
                val entryPair = (items as List<*>)[index] as IdNamePair
                val evtHandler = host as FormEventHandler
                val onPickClick: () -> Unit = remember(evtHandler, entryPair) { DispatchLambda(12, evtHandler, entryPair) }
                Row(
                    modifier =
                        Modifier
                            .clickable(onClick = onPickClick)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(60.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(entryPair.name)
                    // Single selection by equality, as in the rows of kind 2; a null selected
                    // leaves every row unmarked.
                    if ((selected as IdNamePair?) == entryPair) {
                        Column {
                            Icon(
                                imageVector = ImageVector.vectorResource(2131230942),
                                contentDescription = stringResource(2131821639),
                                modifier = Modifier.size(28.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
                HorizontalDivider(Modifier.fillMaxWidth())
            }
            4 -> runItemContent(p1, p2, p3, p4) { index ->
                val ne = (items as List<*>)[index] as NamedEntry
                val ecb = host as EditorCallbacks
                val onRowClick: () -> Unit = remember(ecb, ne) { DispatchLambda(15, ecb, ne) }
                Row(
                    modifier =
                        Modifier
                            .clickable(onClick = onRowClick)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(60.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // One ellipsized line keeps long names inside the fixed 60 dp row height.
                        Text(
                            text = ne.name,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Here selected is a list, so several rows can show the check icon at once; it
                    // must not be null or the cast throws.
                    if ((selected as List<*>).contains(ne)) {
                        Column {
                            Icon(
                                imageVector = ImageVector.vectorResource(2131230942),
                                contentDescription = stringResource(2131821639),
                                modifier = Modifier.size(28.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
                HorizontalDivider(Modifier.fillMaxWidth())
            }
            else -> runItemContent(p1, p2, p3, p4) { index ->
                val namedItem = (items as List<*>)[index] as NamedItem
                val pesHandler = host as ProfileEntry
                val onEntryClick: () -> Unit = remember(pesHandler, namedItem) { DispatchLambda(19, pesHandler, namedItem) }
                Row(
                    modifier =
                        Modifier
                            .clickable(onClick = onEntryClick)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(60.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Text(
                            text = namedItem.name,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Multi-selection as in kind 4; any kind other than 0 to 4 lands in this
                    // branch.
                    if ((selected as List<*>).contains(namedItem)) {
                        Column(modifier = Modifier.padding(vertical = 6.dp)) {
                            Icon(
                                imageVector = ImageVector.vectorResource(2131230942),
                                contentDescription = stringResource(2131821639),
                                modifier = Modifier.size(28.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
                HorizontalDivider(Modifier.fillMaxWidth())
            }
        }
    }

    // The list rows are composable; they run with the composer and change flags handed to invoke.
    @Suppress("UNCHECKED_CAST")
    private fun runItemContent(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?,
        content: @Composable LazyItemScope.(Int) -> Unit,
    ) {
        (content as (LazyItemScope, Int, Composer, Int) -> Unit)(
            scope as LazyItemScope,
            (index as Number).toInt(),
            composer as Composer,
            (changed as Number).toInt(),
        )
    }
}
