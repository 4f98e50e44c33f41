package app.screens

import androidx.compose.runtime.State as q0_2

import C5.c_2

import K.d_2

import androidx.navigation.NavController as J_2

import androidx.compose.foundation.lazy.LazyListScope

import app.diaper.DiaperSectionUiState
import app.entries.EntrySection
import app.feeding.IndividualFeeding
import app.health.HealthRecordGroup
import agenda.HealthSectionUiState
import app.history.HistorySection
import app.journal.JournalSection
import app.lists.ContentTypeLambda
import app.lists.ItemRowLambda
import app.alarm.ui.ItemsLambda
import app.alarm.ui.ListItemContent
import app.logs.LogSection
import app.records.RecordSection
import app.compose.content.LazyItemContent
import app.appointment2.ListItemGetter
import app.sleep.SleepSection


/**
 * Adds one list shape to a lazy list. listType picks the branch, and items.value must hold a list
 * whose element type matches that branch. Any listType outside 0 to 20 falls into the flat else
 * branch.
 */
class ListBuilderContent(
    private val items: q0_2<*>,
    private val selectedItems: q0_2<*>,
    private val onItemClick: J_2,
    private val listType: Int
) : c_2<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope): Unit {
        // Each list type shows its state either as a flat list or as sections under sticky headers
        when (listType) {
            0 -> {
                // Flat branches register one row per element. The key is null, so rows are keyed
                // by position and any per-row state follows the index, not the element.
                val listItem = items.value as List<*>

                // The content type lets the lazy list reuse a row's composition only for another
                // row of the same type.
                listScope.items(listItem.size, null, ContentTypeLambda(
                    5,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 1), true))
            }

            1 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    9,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 2), true))
            }

            2 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    10,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 3), true))
            }

            3 -> {
                // This cast is unchecked. A list of another element type fails only when a section
                // is read in the loop, with a ClassCastException.
                val listItem = items.value as List<RecordSection>

                for (section in listItem) {
                    // The header has to be added before its rows, because a sticky header stays
                    // pinned over the rows that follow it.
                    listScope.stickyHeader(content = d_2(1866890931, ListItemContent(2, section), true))
                    val records = section.records
                    // In this branch an empty section still gets its header, with no rows under
                    // it.
                    listScope.items(records.size, null, ListItemGetter(records, 2), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 0), true))
                }
            }

            4 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    11,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 4), true))
            }

            5 -> {
                val listItem = items.value as List<HealthSectionUiState>

                for (section in listItem) {
                    val records = section.records
                    // Empty sections are skipped, so no header appears without rows. Type 6 does
                    // the same for groups.
                    if (records.isNotEmpty()) {
                        listScope.stickyHeader(content = d_2(333156318, ListItemContent(3, section), true))
                        listScope.items(records.size, null, ListItemGetter(records, 3), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 1), true))
                    }
                }
            }

            6 -> {
                val listItem = items.value as List<HealthRecordGroup>

                for (group in listItem) {
                    val records = group.records
                    if (records.isNotEmpty()) {
                        listScope.stickyHeader(content = d_2(1412491969, ListItemContent(4, group), true))
                        listScope.items(records.size, null, ListItemGetter(records, 4), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 2), true))
                    }
                }

            }

            7 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    14,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 5), true))
            }

            8 -> {
                val listItem = items.value as List<EntrySection>

                for (section in listItem) {
                    listScope.stickyHeader(content = d_2(-615169448, ListItemContent(5, section), true))
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 5), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 3), true))
                }
            }

            9 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    16,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 6), true))
            }

            10 -> {
                val listItem = items.value as List<LogSection>

                for (section in listItem) {
                    listScope.stickyHeader(content = d_2(2057787893, ListItemContent(8, section), true))
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 7), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 4), true))
                }
            }

            11 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    17,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 7), true))
            }

            12 -> {
                val listItem = items.value as List<DiaperSectionUiState>

                for (section in listItem) {
                    listScope.stickyHeader(content = d_2(1195066723, ListItemContent(9, section), true))
                    // These rows come from toEntries(), which runs again on every invoke, not from
                    // a stored records list.
                    val entries = section.toEntries()
                    listScope.items(entries.size, null, ListItemGetter(entries, 8), d_2(-632812321, LazyItemContent(entries, selectedItems, onItemClick, 5), true))
                }
            }

            13 -> {
                val listItem = items.value as List<*>

                listScope.items(listItem.size, null, ContentTypeLambda(
                    18,
                    listItem
                ), d_2(-632812321, ItemRowLambda(listItem, selectedItems, onItemClick, 8), true))
            }

            14 -> {
                val listItem = items.value as List<IndividualFeeding>

                for (section in listItem) {
                    listScope.stickyHeader(content = d_2(-1205245042, ListItemContent(12, section), true))
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 9), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 6), true))
                }

            }

            15 -> {
                val list = items.value as List<*>

                listScope.items(list.size, null, ContentTypeLambda(
                    19,
                    list
                ), d_2(-632812321, ItemRowLambda(list, selectedItems, onItemClick, 9), true))
            }

            16 -> {
                val list = items.value as List<HistorySection>

                for (section in list) {
                    listScope.stickyHeader(content = d_2(-57542771, ListItemContent(15, section), true))
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 10), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 7), true))
                }
            }

            17 -> {
                val list = items.value as List<*>

                listScope.items(list.size, null, ContentTypeLambda(
                    21,
                    list
                ), d_2(-632812321, ItemRowLambda(list, selectedItems, onItemClick, 10), true))
            }

            18 -> {
                val list = items.value as List<JournalSection>

                for (section in list) {
                    listScope.stickyHeader(content = d_2(-265743184, ListItemContent(16, section), true))
                    val records = section.records
                    listScope.items(records.size, null, ListItemGetter(records, 11), d_2(-632812321, LazyItemContent(records, selectedItems, onItemClick, 8), true))
                }
            }

            19 -> {
                val list = items.value as List<*>

                listScope.items(list.size, null, ContentTypeLambda(
                    22,
                    list
                ), d_2(-632812321, ItemRowLambda(list, selectedItems, onItemClick, 11), true))
            }

            20 -> {
                val list = items.value as List<SleepSection>

                for (section in list) {
                    listScope.stickyHeader(content = d_2(1848272436, ListItemContent(17, section), true))
                    val records = section.records
                    // Sleep rows use ItemsLambda, which also receives the section. The other
                    // sectioned branches use LazyItemContent instead.
                    listScope.items(records.size, null, ListItemGetter(records, 12), d_2(-632812321, ItemsLambda(records, section, selectedItems, onItemClick, 3), true))
                }
            }

            else -> {
                val list = items.value as List<*>

                // This branch also passes a ContentTypeLambda as the key, so rows are keyed by
                // what it returns instead of by position. Those keys must be unique within the
                // list, or Compose throws.
                listScope.items(list.size, ContentTypeLambda(
                    23,
                    list
                ), ContentTypeLambda(24, list), d_2(-632812321, ItemRowLambda(list, selectedItems, onItemClick, 12), true))
            }
        }
        return Unit
    }
}
