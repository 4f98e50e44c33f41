/*
 * Fills a lazy list for one of many record screens, chosen by listType. invoke reads the current
 * value of the items state and casts it to the list shape that screen uses. It then registers
 * either one entry per element or, for sectioned screens, a sticky header followed by that
 * section's records. Rows and headers are drawn by shared builders that receive the same
 * selectedItems state and onItemClick navigation controller, plus integer selectors that tell them
 * which variant to draw. Every call re-registers the whole list from the latest state value, and
 * nothing is kept between calls.
 */
package app.screens

import androidx.compose.runtime.State as q0_2

import androidx.navigation.NavController as J_2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

import app.diaper.DiaperSectionUIState as DiaperSectionUiState
import app.immunization.ImmunizationSectionState as EntrySection
import feeding.FeedingSectionUIState as IndividualFeeding
import app.agenda.HealthTypeSection as HealthRecordGroup
import agenda.HealthSectionUiState
import app.intent.MoodSectionUiState as HistorySection
import app.pumping.PumpingSectionUIState as JournalSection
import app.lists.ContentTypeLambda
import app.alarm.ui.LazyItemContent as ItemRowLambda
import app.alarm.ui.ItemsLambda
import app.alarm.ui.ListItemContent
import app.activity.ActivitySectionUiState as LogSection
import app.growth.GrowthSectionUIState as RecordSection
import app.compose.content.LazyItemContent
import app.appointment2.ListItemGetter
import app.sleep.SleepSection


/**
 * items holds either flat entries or sections, depending on listType. A value that is not a List
 * fails at the cast inside invoke with ClassCastException, not at construction.
 */
class ListBuilderContent(
    private val items: q0_2<*>,
    private val selectedItems: q0_2<*>,
    private val onItemClick: J_2,
    private val listType: Int
) : (LazyListScope) -> Unit {
    /**
     * OptIn is needed because stickyHeader is an experimental foundation API. The flat branches do
     * not use it.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(listScope: LazyListScope): Unit {
        // Each list type shows its state either as a flat list or as sections under sticky headers
        when (listType) {
            // Flat branch: a null key means entries are identified by position, so inserting at
            // the top shifts every index. The list goes to ContentTypeLambda (selector 5) as the
            // content-type function and to ItemRowLambda (variant 1) for each row.
            0 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    5,
                    listItem
                )) { i -> ItemRowLambda(1, listItem, selectedItems, onItemClick, i) }
            }

            1 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    9,
                    listItem
                )) { i -> ItemRowLambda(2, listItem, selectedItems, onItemClick, i) }
            }

            2 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    10,
                    listItem
                )) { i -> ItemRowLambda(3, listItem, selectedItems, onItemClick, i) }
            }

            3 -> {
                // The element type in this cast is not checked at runtime. A wrong element fails
                // only when section.records is read in the loop.
                val listItem = items.value as List<RecordSection>

                // Every section gets a header, even one with no records, so an empty section shows
                // its header alone.
                for (section in listItem) {
                    listScope.stickyHeader { ListItemContent(2, section)(this) }
                    val records = section.records
                    // records is captured for each section, so the index i counts within that
                    // section. For example, the second record of the third section arrives as i =
                    // 1. ListItemGetter (2) gives content types and LazyItemContent (0) draws the
                    // row.
                    listScope.items(records.size, null, ListItemGetter(records, 2)) { i -> LazyItemContent(records, selectedItems, onItemClick, 0)(this, i) }
                }
            }

            4 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    11,
                    listItem
                )) { i -> ItemRowLambda(4, listItem, selectedItems, onItemClick, i) }
            }

            5 -> {
                val listItem = items.value as List<HealthSectionUiState>

                for (section in listItem) {
                    val records = section.records
                    // Sections with no records are skipped entirely, header included, so no bare
                    // headers appear.
                    if (records.isNotEmpty()) {
                        listScope.stickyHeader { ListItemContent(3, section)(this) }
                        listScope.items(records.size, null, ListItemGetter(records, 3)) { i -> LazyItemContent(records, selectedItems, onItemClick, 1)(this, i) }
                    }
                }
            }

            6 -> {
                val listItem = items.value as List<HealthRecordGroup>

                // Uses the same empty-section skip as the branch above, with header variant 4 and
                // row variant 2.
                for (group in listItem) {
                    val records = group.records
                    if (records.isNotEmpty()) {
                        listScope.stickyHeader { ListItemContent(4, group)(this) }
                        listScope.items(records.size, null, ListItemGetter(records, 4)) { i -> LazyItemContent(records, selectedItems, onItemClick, 2)(this, i) }
                    }
                }

            }

            7 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    14,
                    listItem
                )) { i -> ItemRowLambda(5, listItem, selectedItems, onItemClick, i) }
            }

            8 -> {
                val listItem = items.value as List<EntrySection>

                // As in the growth branch, a header is emitted for every section, even one with no
                // records.
                for (section in listItem) {
                    listScope.stickyHeader { ListItemContent(5, section)(this) }
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 5)) { i -> LazyItemContent(records, selectedItems, onItemClick, 3)(this, i) }
                }
            }

            9 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    16,
                    listItem
                )) { i -> ItemRowLambda(6, listItem, selectedItems, onItemClick, i) }
            }

            10 -> {
                val listItem = items.value as List<LogSection>

                for (section in listItem) {
                    // The header, getter and row selectors here are 8, 7 and 4. Each builder reads
                    // its own number, so the three need not match.
                    listScope.stickyHeader { ListItemContent(8, section)(this) }
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 7)) { i -> LazyItemContent(records, selectedItems, onItemClick, 4)(this, i) }
                }
            }

            11 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    17,
                    listItem
                )) { i -> ItemRowLambda(7, listItem, selectedItems, onItemClick, i) }
            }

            12 -> {
                val listItem = items.value as List<DiaperSectionUiState>

                for (section in listItem) {
                    listScope.stickyHeader { ListItemContent(9, section)(this) }
                    // These sections are turned into rows through toEntries(), which runs once per
                    // section on each invoke. The same result is used for the count, the getter
                    // and the row lambda, so they always agree on size.
                    val entries = section.toEntries()
                    listScope.items(entries.size, null, ListItemGetter(entries, 8)) { i -> LazyItemContent(entries, selectedItems, onItemClick, 5)(this, i) }
                }
            }

            13 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    18,
                    listItem
                )) { i -> ItemRowLambda(8, listItem, selectedItems, onItemClick, i) }
            }

            14 -> {
                val listItem = items.value as List<IndividualFeeding>

                for (section in listItem) {
                    listScope.stickyHeader { ListItemContent(12, section)(this) }
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 9)) { i -> LazyItemContent(records, selectedItems, onItemClick, 6)(this, i) }
                }

            }

            15 -> {
                val list = items.value as List<*>

                listScope.items(list.size, null, ContentTypeLambda(
                    19,
                    list
                )) { i -> ItemRowLambda(9, list, selectedItems, onItemClick, i) }
            }

            16 -> {
                val list = items.value as List<HistorySection>

                for (section in list) {
                    listScope.stickyHeader { ListItemContent(15, section)(this) }
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 10)) { i -> LazyItemContent(records, selectedItems, onItemClick, 7)(this, i) }
                }
            }

            17 -> {
                val list = items.value as List<*>

                listScope.items(list.size, null, ContentTypeLambda(
                    21,
                    list
                )) { i -> ItemRowLambda(10, list, selectedItems, onItemClick, i) }
            }

            18 -> {
                val list = items.value as List<JournalSection>

                for (section in list) {
                    listScope.stickyHeader { ListItemContent(16, section)(this) }
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 11)) { i -> LazyItemContent(records, selectedItems, onItemClick, 8)(this, i) }
                }
            }

            19 -> {
                val list = items.value as List<*>

                listScope.items(list.size, null, ContentTypeLambda(
                    22,
                    list
                )) { i -> ItemRowLambda(11, list, selectedItems, onItemClick, i) }
            }

            20 -> {
                val list = items.value as List<SleepSection>

                for (section in list) {
                    listScope.stickyHeader { ListItemContent(17, section)(this) }
                    val records = section.records
                    // Sleep rows use ItemsLambda, which also receives the enclosing section. It is
                    // called directly with currentComposer and a changed mask of 0.
                    listScope.items(records.size, null, ListItemGetter(records, 12)) { i -> ItemsLambda(records, section, selectedItems, onItemClick, 3)(this, i, currentComposer, 0) }
                }
            }

            else -> {
                // Fallback for any other listType value.
                val list = items.value as List<*>

                // This is the only branch that passes a key function: ContentTypeLambda(23), cast
                // to (Int) -> Any. Its keys let rows keep their identity across reorders, and
                // duplicate keys make the lazy list throw. ContentTypeLambda(24) supplies the
                // content type, and Suppress covers the unchecked cast of the function type.
                @Suppress("UNCHECKED_CAST")
                listScope.items(list.size, ContentTypeLambda(
                    23,
                    list
                ) as (Int) -> Any, ContentTypeLambda(24, list)) { i -> ItemRowLambda(12, list, selectedItems, onItemClick, i) }
            }
        }
        return Unit
    }
}
