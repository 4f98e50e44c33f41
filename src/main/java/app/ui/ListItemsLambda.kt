package app.ui

import android.content.Context
import android.content.IntentFilter
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.alarm.ui.IndexedListAccessor
import app.alarm.ui.StateReceiver
import app.appointment.AppointmentEditViewModel
import app.baby.activity.ActivityRecordEditState
import app.baby.ui.ChildEditUIState
import app.baby.ui.ChildEditViewModel
import app.baby.ui.ChildSaveCoroutine
import app.baby.ui.RecordViewModel
import app.baby.ui2.BabyRecordViewModel
import app.backup.AppMembersUIState
import app.backup.AppMembersViewModel
import app.diaper.DiaperRecordEditUIState
import app.diaper.TotalsUiState
import app.diary.edit.DiaryEntryEditState
import app.filter.SummaryUIState
import app.pumping.PumpingStats
import app.screens.CardItemRenderer
import app.screens.ItemColumnRenderer
import app.screens.LazyItemRenderer
import app.screens.SummaryHeaderRowContent
import app.screens2.ReminderItemLambda
import app.settings.backup.InfoRowItem
import app.settings.backup.InputFieldItem
import app.ui.detail.LazyImageItem
import app.ui.detail.RecordDetailsItem
import app.ui.detail.StatsItemContent
import app.ui.screens2.GroupsSectionItem
import app.ui.screens2.RecordSectionItem
import app.ui.screens3.SummaryItemContent
import app.ui2.HeaderItemContent
import app.ui2.ListHeaderItem
import app.ui2.SheetItemContent
import app.ui2.SheetItemsLambda
import app.timer.ui.AutoSaveCoroutine
import app.timer.ui.SessionCallbacks
import app.util.AppUtils
import agenda.EditorUiState
import agenda.EntryListUiState
import agenda.TemperatureEditViewModel
import agenda.TemperatureRecordEditUIState
import feeding.BottleFeedingViewModel
import feeding.FeedingViewModel
import java.text.NumberFormat

// Several small function bodies merged into one class; [kind] selects which one runs.
class ListItemsLambda(
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {

    /**
     * Stores the scope as capture1, sheetState as capture2 and onDismiss as capture3, then fixes
     * kind at 24. No branch matches 24, so these objects always run the else branch. That branch
     * reads the captures in exactly this order.
     */
    constructor(onDismiss: Function0<*>, scope: S5.e_2, sheetState: app.scope.M3_2) : this(scope, sheetState, onDismiss, 24)

    /**
     * The arguments are stored in a different order than they are passed: owner becomes capture1
     * and dispatcher becomes capture2. Kinds 7 and 8 cast them in that swapped order, so keep the
     * two in step.
     */
    constructor(dispatcher: b.y_2, owner: androidx.lifecycle.y_2, callback: b.q_2, kind: Int) : this(owner, dispatcher, callback, kind)

    /**
     * The casts below only hold when the constructor arguments match the shape each kind expects.
     * A mismatch throws ClassCastException on invoke, not when the object is built. Kinds 0, 1, 2,
     * 3, 5, 7, 8 and 21 ignore p1.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val component2 = capture2 as Function1<*, *>
                // The same observer instance is both added to the lifecycle and passed into the
                // returned object. Whatever later uses that object refers to this exact
                // registration.
                val observer = ProfileInfo(0, component2)
                val lifecycle = (capture1 as androidx.lifecycle.y_2).lifecycle
                lifecycle.a(observer)
                val function0 = capture3 as Function0<*>
                return GrowthReferenceData(function0, capture1 as androidx.lifecycle.y_2, observer, 0)
            }
            1 -> {
                val compositeKeyHashCode = capture2
                val composeNode: L.g_2 = capture1 as L.g_2
                // The duplicate check runs before either map is touched. A repeated key throws
                // with both maps unchanged.
                val contains = composeNode.b.containsKey(compositeKeyHashCode)
                if (contains) {
                    throw IllegalArgumentException("Key " + compositeKeyHashCode + " was used multiple times ")
                }
                // Removing from a before putting into b leaves each key in at most one of the two
                // maps.
                composeNode.a.remove(compositeKeyHashCode)
                composeNode.b.put(compositeKeyHashCode, capture3 as L.f_2)
                return GrowthReferenceData(capture3, composeNode, compositeKeyHashCode, 1)
            }
            2 -> {
                val entry = capture2 as androidx.navigation.NavBackStackEntry
                val effectsList = capture1 as M.u_2
                // The entry is appended first, then returned together with the list it was added
                // to and capture3.
                effectsList.add(entry)
                val effect = capture3 as R0.q_2
                return GrowthReferenceData(effect, entry, effectsList, 2)
            }
            3 -> {
                // The gender is read from the state's value when this runs. The formatted text is
                // built before the launch, so the coroutine gets a fixed string.
                val uiState = (capture3 as C.q0_2).value as ChildEditUIState
                val gender = uiState.gender
                val result = AppUtils.format(capture2 as String, gender)
                val viewModel = capture1 as ChildEditViewModel
                N5.A_2.w(androidx.lifecycle.S_2.i(viewModel), kotlinx.coroutines.Dispatchers.IO, null, ChildSaveCoroutine(viewModel, result, null), 2)
                return Unit
            }
            4 -> {
                val lazyListScope = p1 as LazyListScope
                val items = capture1 as List<*>
                val size = items.size
                // One lazy row per list element, with no key factory, so rows are matched by
                // position. An empty list adds no rows.
                val indexedListAccessor = IndexedListAccessor(1, items)
                val component2 = capture2
                val component3 = capture3
                val itemContent = app.alarm.ui.LazyItemContent(items, component2 as C.q0_2, component3 as androidx.navigation.NavHostController, 0)
                lazyListScope.items(size, null, indexedListAccessor, K.d_2(-632812321, itemContent, true))
                return Unit
            }
            5 -> {
                val componentActivity = capture1 as Context
                val receiver = StateReceiver(0, capture3 as C.q0_2)
                val instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(componentActivity)
                val component2 = capture2 as String
                // The filter is built from a single action string, so the loop below runs once.
                val intentFilter = IntentFilter(component2)
                // Register the receiver for every action of the filter
                synchronized(instance.b) {
                    // The same record goes into the per-receiver list and each per-action list, so
                    // it can be found from either map. Holding the lock on instance.b keeps the
                    // two updates together.
                    val receiverRecord = P0.b_2(intentFilter, receiver)
                    var mutableList = instance.b.get(receiver)
                    if (mutableList == null) {
                        // Lists are created only on first use, with capacity 1, since most
                        // receivers and actions get a single record.
                        mutableList = java.util.ArrayList(1)
                        instance.b.put(receiver, mutableList)
                    }
                    mutableList.add(receiverRecord)
                    for (i in 0 until intentFilter.countActions()) {
                        val action = intentFilter.getAction(i)
                        var intr = instance.c.get(action)
                        if (intr == null) {
                            intr = java.util.ArrayList(1)
                            instance.c.put(action, intr)
                        }
                        intr.add(receiverRecord)
                    }
                }
                // The returned object carries the context and receiver, which are the two values
                // needed to find this registration again.
                return R0.n_2(2, componentActivity, receiver)
            }
            6 -> {
                val lazyListScope = p1 as LazyListScope
                val state = capture1 as C.q0_2
                val localDateTime = (state.value as DiaryEntryEditState).dateTime
                val viewModel = capture2 as RecordViewModel
                // The date row is only added when a date/time is set. Without one, the card row is
                // first.
                if (localDateTime != null) {
                    val dateItem = LazyItemRenderer(localDateTime, state, viewModel, 0)
                    lazyListScope.item(null, null, K.d_2(-1137709543, dateItem, true))
                }
                val cardItem = CardItemRenderer(0, state, viewModel)
                lazyListScope.item(null, null, K.d_2(-1830075692, cardItem, true))
                val columnItem = ItemColumnRenderer(state, viewModel, capture3 as androidx.navigation.NavHostController)
                lazyListScope.item(null, null, K.d_2(1488161981, columnItem, true))
                // Rows appear in the order of these item calls. The summary header row is added
                // last, and only for new entries.
                val isNew = (state.value as DiaryEntryEditState).isNew
                if (isNew) {
                    val headerRow = SummaryHeaderRowContent(state, viewModel)
                    lazyListScope.item(null, null, K.d_2(1132100290, headerRow, true))
                }
                return Unit
            }
            7 -> {
                (capture2 as b.y_2).a(capture1 as androidx.lifecycle.y_2, capture3 as c.d_2)
                // The callback was registered with the owner just above. The returned object wraps
                // that same callback.
                return c.b_2(1, capture3 as c.d_2)
            }
            8 -> {
                (capture2 as b.y_2).a(capture1 as androidx.lifecycle.y_2, capture3 as c.l_2)
                // Same as kind 7, with a callback of type c.l_2.
                return c.b_2(2, capture3 as c.l_2)
            }
            9 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as C.q0_2
                val firstItem = app.appointment2.LazyItemContent(appointmentEditViewModel, state, 0)
                lazyListScope.item(null, null, K.d_2(149590854, firstItem, true))
                val secondItem = app.appointment2.LazyItemContent(appointmentEditViewModel, state, 1)
                lazyListScope.item(null, null, K.d_2(-1802189891, secondItem, true))
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 1)
                lazyListScope.item(null, null, K.d_2(687274110, footerItem, true))
                return Unit
            }
            10 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as C.q0_2
                val firstItem = app.appointment2.LazyItemContent2(appointmentEditViewModel, state, 0)
                lazyListScope.item(null, null, K.d_2(-1088225152, firstItem, true))
                val secondItem = app.appointment2.LazyItemContent2(state, appointmentEditViewModel)
                lazyListScope.item(null, null, K.d_2(-1191680521, secondItem, true))
                val thirdItem = app.appointment2.LazyItemContent2(appointmentEditViewModel, state, 2)
                lazyListScope.item(null, null, K.d_2(-264925768, thirdItem, true))
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 2)
                lazyListScope.item(null, null, K.d_2(661828985, footerItem, true))
                return Unit
            }
            11 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as C.q0_2
                lazyListScope.item(null, null, K.d_2(-1776019025, SheetItemContent(appointmentEditViewModel, state, 1), true))
                lazyListScope.item(null, null, K.d_2(-1713932136, HeaderItemContent(state, appointmentEditViewModel), true))
                lazyListScope.item(null, null, K.d_2(405118839, SheetItemContent(appointmentEditViewModel, state, 2), true))
                // The extra card row is shown only when editing an existing entry, never for a new
                // one.
                val isNew = (state.value as EditorUiState).isNew
                if (!isNew) {
                    val cardItem = CardItemRenderer(5, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController)
                    lazyListScope.item(null, null, K.d_2(400328180, cardItem, true))
                }
                return Unit
            }
            12 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as C.q0_2
                lazyListScope.item(null, null, K.d_2(-853030291, SheetItemsLambda(appointmentEditViewModel, state, 1), true))
                lazyListScope.item(null, null, K.d_2(1941542628, SheetItemsLambda(appointmentEditViewModel, state, 2), true))
                lazyListScope.item(null, null, K.d_2(-1135145051, SheetItemsLambda(state, appointmentEditViewModel, 3), true))
                lazyListScope.item(null, null, K.d_2(83134566, ListHeaderItem(state, appointmentEditViewModel), true))
                val uiState = state.value as EntryListUiState
                // Item 4 is skipped when the state's list is empty. Rows 5 and the footer are
                // always added after it.
                val isEmpty = uiState.items.isEmpty()
                if (!isEmpty) {
                    lazyListScope.item(null, null, K.d_2(-2119746552, SheetItemsLambda(state, appointmentEditViewModel, 4), true))
                }
                val lastSheetItem = SheetItemsLambda(appointmentEditViewModel, state, 5)
                lazyListScope.item(null, null, K.d_2(1301414183, lastSheetItem, true))
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 3)
                lazyListScope.item(null, null, K.d_2(-1775273496, footerItem, true))
                return Unit
            }
            13 -> {
                val lazyListScope = p1 as LazyListScope
                val temperatureEditViewModel = capture1 as TemperatureEditViewModel
                val state = capture2 as C.q0_2
                val firstItem = app.ui2.LazyItemContent(temperatureEditViewModel, state, 0)
                lazyListScope.item(null, null, K.d_2(1844116486, firstItem, true))
                val secondItem = app.ui2.LazyItemContent(state, temperatureEditViewModel, 1)
                lazyListScope.item(null, null, K.d_2(1319880751, secondItem, true))
                val thirdItem = app.ui2.LazyItemContent(state, temperatureEditViewModel, 2)
                lazyListScope.item(null, null, K.d_2(-1680667698, thirdItem, true))
                val fourthItem = app.ui2.LazyItemContent(temperatureEditViewModel, state, 3)
                lazyListScope.item(null, null, K.d_2(-386248851, fourthItem, true))
                // The trailing card is added only for entries that are not new.
                val isNew = (state.value as TemperatureRecordEditUIState).isNew
                if (!isNew) {
                    val cardItem = CardItemRenderer(7, temperatureEditViewModel, capture3 as androidx.navigation.NavHostController)
                    lazyListScope.item(null, null, K.d_2(682647691, cardItem, true))
                }
                return Unit
            }
            14 -> {
                val lazyListScope = p1 as LazyListScope
                val babyRecordViewModel = capture1 as BabyRecordViewModel
                val state = capture2 as C.q0_2
                lazyListScope.item(null, null, K.d_2(519644564, RecordSectionItem(babyRecordViewModel, state, 1), true))
                lazyListScope.item(null, null, K.d_2(-1138690165, GroupsSectionItem(state, babyRecordViewModel), true))
                lazyListScope.item(null, null, K.d_2(1024612044, RecordSectionItem(babyRecordViewModel, state, 2), true))
                val footerItem = LazyItemRenderer(state, babyRecordViewModel, capture3 as androidx.navigation.NavHostController, 4)
                lazyListScope.item(null, null, K.d_2(-1107053043, footerItem, true))
                return Unit
            }
            15 -> {
                val lazyListScope = p1 as LazyListScope
                val appMembersViewModel = capture2 as AppMembersViewModel
                val softwareKeyboardController: SoftwareKeyboardController = capture3 as SoftwareKeyboardController
                val state = capture1 as C.q0_2
                val inputFieldItem = InputFieldItem(state, appMembersViewModel, softwareKeyboardController)
                lazyListScope.item(null, null, K.d_2(495401118, inputFieldItem, true))
                val uiState = state.value as AppMembersUIState
                // The input field is always the first row, followed by one info row per device.
                // With no devices, only the input field is shown.
                val iterator = uiState.devices.iterator()
                while (iterator.hasNext()) {
                    val device = iterator.next()
                    val infoRowItem = InfoRowItem(device)
                    lazyListScope.item(null, null, K.d_2(1386528977, infoRowItem, true))
                }
                return Unit
            }
            16 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as C.q0_2
                val firstItem = ReminderItemLambda(appointmentEditViewModel, state, 0)
                lazyListScope.item(null, null, K.d_2(-1557197276, firstItem, true))
                val secondItem = ReminderItemLambda(appointmentEditViewModel, state, 1)
                lazyListScope.item(null, null, K.d_2(1549090779, secondItem, true))
                val thirdItem = ReminderItemLambda(appointmentEditViewModel, state, 2)
                lazyListScope.item(null, null, K.d_2(1671994716, thirdItem, true))
                // The list-dependent row is left out when items is empty. The rows before and
                // after it are added regardless.
                val items = (state.value as ActivityRecordEditState).items
                val isEmpty = items.isEmpty()
                if (!isEmpty) {
                    lazyListScope.item(null, null, K.d_2(1109299199, ReminderItemLambda(state, appointmentEditViewModel), true))
                }
                lazyListScope.item(null, null, K.d_2(1794898653, ReminderItemLambda(appointmentEditViewModel, state, 4), true))
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 7)
                lazyListScope.item(null, null, K.d_2(1917802590, footerItem, true))
                return Unit
            }
            17 -> {
                val lazyListScope = p1 as LazyListScope
                val state = capture1 as C.q0_2
                val showImage = (state.value as DiaperRecordEditUIState).showImage
                val appointmentEditViewModel = capture2 as AppointmentEditViewModel
                // An image row needs both the flag and a non-null image. In that case the details
                // and footer rows are not added. Otherwise the details and footer rows are shown
                // instead, even when the flag is set.
                if (showImage && (state.value as DiaperRecordEditUIState).image != null) {
                    lazyListScope.item(null, null, K.d_2(560937435, LazyImageItem(state, appointmentEditViewModel), true))
                } else {
                    val recordDetailsItem = RecordDetailsItem(state, appointmentEditViewModel)
                    lazyListScope.item(null, null, K.d_2(-1013973596, recordDetailsItem, true))
                    val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 8)
                    lazyListScope.item(null, null, K.d_2(2092314459, footerItem, true))
                }
                return Unit
            }
            18 -> {
                val lazyListScope = p1 as LazyListScope
                val statsItem = StatsItemContent(capture1 as TotalsUiState, capture2 as NumberFormat, capture3 as SummaryUIState)
                lazyListScope.item(null, null, K.d_2(1873285876, statsItem, true))
                return Unit
            }
            19 -> {
                // p1 must be a Boolean here. Any other type throws ClassCastException.
                val booleanValue = p1 as Boolean
                val feedingViewModel = capture3 as FeedingViewModel
                val autoSave = AutoSaveCoroutine(capture2 as app.scope.M3_2, booleanValue, feedingViewModel, null)
                // SessionCallbacks is attached to the value returned by the launch, with the same
                // view model the coroutine received.
                N5.A_2.w(capture1 as S5.e_2, null, null, autoSave, 3).n(SessionCallbacks(feedingViewModel, 2))
                return Unit
            }
            20 -> {
                val lazyListScope = p1 as LazyListScope
                val bottleFeedingViewModel = capture1 as BottleFeedingViewModel
                val feedingItem = app.timer.ui.LazyItemContent(bottleFeedingViewModel, capture2 as C.q0_2, capture3 as androidx.navigation.NavHostController)
                lazyListScope.item(null, null, K.d_2(231550987, feedingItem, true))
                return Unit
            }
            21 -> {
                val iterator = capture1 as M.u_2
                val component2 = capture2
                val t = capture3 as q.t_2
                // No work is done here. The three captures are only packed into the returned
                // object.
                return GrowthReferenceData(iterator, component2, t, 3)
            }
            22 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as C.q0_2
                lazyListScope.item(null, null, K.d_2(1539713108, app.screens3.LazyItemContent(appointmentEditViewModel, state, 0), true))
                lazyListScope.item(null, null, K.d_2(308062219, app.screens3.LazyItemContent(state, appointmentEditViewModel), true))
                lazyListScope.item(null, null, K.d_2(1593124748, app.screens3.LazyItemContent(appointmentEditViewModel, state, 2), true))
                lazyListScope.item(null, null, K.d_2(-1416780019, app.screens3.LazyItemContent(appointmentEditViewModel, state, 3), true))
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 13)
                lazyListScope.item(null, null, K.d_2(-131717490, footerItem, true))
                return Unit
            }
            23 -> {
                val lazyListScope = p1 as LazyListScope
                val summaryItem = SummaryItemContent(capture1 as PumpingStats, capture2 as Context, capture3 as NumberFormat)
                lazyListScope.item(null, null, K.d_2(1905554189, summaryItem, true))
                return Unit
            }
            else -> {
                // Any Number is accepted and narrowed to Float, so Int and Double callers both
                // work. Precision beyond Float is lost; for example 0.1 as Double becomes 0.1f.
                val f = (p1 as Number).toFloat()
                val sheetState = capture2 as app.scope.M3_2
                val settle = app.scope.C2(sheetState, f, null)
                val job = N5.A_2.w(capture1 as S5.e_2, null, null, settle, 3)
                // The same sheetState and the dismiss callback from capture3 are attached to the
                // launched job, so they refer to the state the coroutine settles.
                job.n(app.scope.B2_2(sheetState, capture3 as Function0<*>, 1))
                return Unit
            }
        }
    }
}
