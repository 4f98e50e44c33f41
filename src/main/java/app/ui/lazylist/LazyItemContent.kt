/*
 * Builds the body of each row in a lazy list, one body per kind. invoke forwards its four untyped
 * arguments to runItemContent, which casts them and runs the chosen composable with the row index.
 * Each body reads its row from items by that index and casts host to the object that receives
 * clicks. It also checks the row against selected to decide whether a trailing 28dp icon tinted in
 * the primary colour is drawn. Kind 1 hands the whole row to TimeSettingRow. The other kinds build
 * a clickable 60dp row with a name and a full-width divider.
 */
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
import app.alarm.ui.ReminderScreens.TimeSettingRow
import app.baby.records.IdNamePair
import app.baby.records.IdNameRow
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.baby.ui.RecordViewModel as CurrentScreenState
import app.baby.ui.ReminderAlertUIState as CurrentSelection
import app.baby.ui.IntervalOption
import app.json.decoding.DispatchLambda
import app.ui.screens2.ProfileEntry
import app.ui2.EditorCallbacks
import app.ui2.FilterCallbacks
import app.ui2.FormEventHandler
import kotlin.jvm.internal.Lambda

/**
 * One class serves four different bodies chosen by kind (kind 0, a chart layer's points and data
 * labels, had been merged in from the chart library and stands in LibraryItemContent.kt); items, host and selected change type with
 * kind, so each field must hold what its branch casts it to, or that cast throws
 * ClassCastException.
 */
class LazyItemContent(
    @JvmField val items: Any?,
    @JvmField val host: Any?,
    @JvmField val selected: Any?,
    @JvmField val kind: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * p1 to p4 arrive in the order item scope, row index, composer and change flags; invoke does
     * not look at them, and a wrong type there fails in runItemContent's casts before any row
     * composes.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Per kind the fields must be: 1, IntervalOption list, CurrentScreenState host, State
        // selected; 2, IdNameRow list, FilterCallbacks, nullable IdNameRow; 3, IdNamePair list,
        // FormEventHandler, nullable IdNamePair; 4, NamedItem list, EditorCallbacks, List;
        // otherwise NamedEntry list, ProfileEntry, List.
        when (kind) {
            // Every branch indexes items directly, so an index at or past the list size throws
            // IndexOutOfBoundsException, e.g. index 5 on a five-element list.
            1 -> runItemContent(p1, p2, p3, p4) { index ->
                val interval = (items as List<*>)[index] as IntervalOption
                // The State's value is read during composition, so each visible row recomposes
                // when it changes and all rows see the same current selection.
                val current = (selected as State<*>).value as CurrentSelection
                // Layout, click handling and selection marking for kind 1 all live in
                // TimeSettingRow; this branch only picks the interval and passes host and current
                // through.
                TimeSettingRow(interval, host as CurrentScreenState, current)
            }
            2 -> runItemContent(p1, p2, p3, p4) { index ->
                val o = (items as List<*>)[index] as IdNameRow
                val cb = host as FilterCallbacks
                // remember keyed on cb and o hands back the same DispatchLambda across
                // recompositions while both keys are equal; if the slot now holds a different row,
                // a new one is built so a click never dispatches a stale row.
                val onSelectClick: () -> Unit = remember(cb, o) { DispatchLambda(8, cb, o) }
                // clickable comes before padding, so the whole full-width 60dp box, including the
                // 16dp side insets, is the touch target.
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
                    // weight(1f) gives the name all width the icon leaves, which pushes the icon
                    // against the row's end edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Text(o.recordName)
                    }
                    // Compared with equals; the nullable cast lets a null selection pass, and then
                    // no row shows the icon.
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
                // The divider is part of each item's content, so every item, the last one
                // included, ends with one.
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
                    // With no weighted column the text takes only its own width, so the icon sits
                    // 8dp after the name rather than at the row's end.
                    Text(entryPair.name)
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
                val ne = (items as List<*>)[index] as NamedItem
                val ecb = host as EditorCallbacks
                // Same keying as the other branches: a new click lambda only when the callbacks or
                // the row item change.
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
                        // One line with ellipsis keeps long names inside the fixed 60dp height.
                        Text(
                            text = ne.name,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // selected must be a non-null List, and several rows can be marked at once;
                    // with selected = listOf(a, c), rows a and c show the icon and b does not,
                    // each check scanning the list with equals.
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
                val namedItem = (items as List<*>)[index] as NamedEntry
                // This branch is reached for every kind other than 1 to 4, for example 0 or 7.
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
                    // The 4dp vertical padding sits inside the 60dp row, leaving 52dp for the
                    // name.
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
                    // As in kind 4, selected must be a non-null List, and any row contained in it
                    // is marked.
                    if ((selected as List<*>).contains(namedItem)) {
                        // The 6dp vertical padding around the 28dp icon makes a 40dp block, which
                        // fits inside the 60dp row.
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
                // Each NamedEntry item likewise closes with its own divider below the clickable
                // row.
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
        // A Compose lambda is a Function4 only through ComposableLambda: a cast to the function
        // type reads its arity as 2 and throws.
        ((content as Any) as androidx.compose.runtime.internal.ComposableLambda).invoke(
            scope as LazyItemScope,
            (index as Number).toInt(),
            composer as Composer,
            (changed as Number).toInt(),
        )
    }
}
