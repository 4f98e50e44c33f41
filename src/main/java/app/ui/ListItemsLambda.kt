/*
 * Builds the rows of several record editor screens, plus one child-record save, and picks the body
 * to run by kind through a single invoke. For list kinds, invoke receives a LazyListScope and
 * appends rows in a fixed order, each through item with no key or content type, so rows are
 * identified by position. Some rows are added only when the state value read at that moment allows
 * them. Most kinds hold a view model, a state holder and a NavHostController for the footer row,
 * but kinds 3, 15, 17 and 18 order or use the captures differently. No member keeps state between
 * calls, so everything comes from the captures and p1.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.appointment.AppointmentEditViewModel
import app.screens.CardItemRenderer
import app.screens.LazyItemRenderer
import app.ui2.ListHeaderItem
import androidx.lifecycle.viewModelScope
import app.baby.ui.ChildEditUIState
import app.baby.ui.ChildEditViewModel
import app.baby.ui.ChildSaveCoroutine
import app.util.AppUtils
import app.baby.ui2.BabyRecordViewModel
import app.immunization.ImmunizationRecordEditUiState
import app.ui.screens2.GroupsSectionItem
import app.ui.screens2.RecordSectionItem
import app.baby.activity.ActivityRecordEditUIState as ActivityRecordEditState
import app.screens2.ReminderItemLambda
import agenda.DiagnosisRecordEditUIState
import app.ui2.HeaderItemContent
import app.ui2.SheetItemContent
import app.ui2.SheetItemsLambda
import agenda.EditorUiState
import app.appointment.AppointmentRecordEditUiState
import app.appointment.AppointmentUiState
import app.intent.ScreenState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.backup.AppMembersUIState
import app.backup.AppMembersViewModel
import app.settings.backup.InfoRowItem
import app.settings.backup.InputFieldItem
import app.diaper.DiaperRecordEditUIState
import app.ui.detail.LazyImageItem
import app.ui.detail.RecordDetailsItem
import app.diaper.TotalsUiState
import app.filter.SummaryUIState
import app.ui.detail.StatsItemContent
import java.text.NumberFormat
import agenda.TemperatureEditViewModel
import agenda.TemperatureRecordEditUIState

// Several small function bodies merged into one class; [kind] selects which one runs.
class ListItemsLambda(
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * The casts below only hold when the constructor arguments match the shape each kind expects.
     * A mismatch throws ClassCastException on invoke, not when the object is built. Each kind here
     * adds an editor's rows to p1, a LazyListScope; the others stand in LibraryListItemsCases.kt and
     * ListItemsCases.kt.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Kinds not listed match no branch, so invoke does nothing for them and returns normally
        // without touching p1.
        when (kind) {
            // Ignores p1. It reads the gender from the state in capture3, rewrites the text in
            // capture2 with AppUtils.applyGenderVariants, and passes a ChildSaveCoroutine carrying
            // the view model and that rewritten text to N5.A_2.w, along with the view model's
            // viewModelScope and Dispatchers.IO.
            3 -> {
                // The state is read once here, so the gender applied is whatever the state held
                // when invoke ran, and a later change does not alter this call.
                val uiState = (capture3 as C.q0_2).value as ChildEditUIState
                val gender = uiState.gender
                val result = AppUtils.applyGenderVariants(capture2 as String, gender)
                val viewModel = capture1 as ChildEditViewModel
                N5.A_2.w(viewModel.viewModelScope, kotlinx.coroutines.Dispatchers.IO, null, ChildSaveCoroutine(viewModel, result, null), 2)
                return Unit
            }
            9 -> {
                // Adds three rows in order: two LazyItemContent rows at positions 0 and 1 that
                // share the same view model and state, then the LazyItemRenderer footer, which
                // also takes the NavHostController from capture3.
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as State<AppointmentUiState>
                // Built once per invoke and captured by the row lambda, so recomposing that row
                // reuses this object instead of building a new one.
                val firstItem = app.appointment2.LazyItemContent(0, appointmentEditViewModel, state)
                lazyListScope.item(null, null) { with(firstItem) { invoke() } }
                val secondItem = app.appointment2.LazyItemContent(1, appointmentEditViewModel, state)
                lazyListScope.item(null, null) { with(secondItem) { invoke() } }
                // The capture3 cast runs during invoke, so a capture3 that is not a
                // NavHostController throws after the first two rows were queued and before the
                // footer row is added.
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 1)
                lazyListScope.item(null, null) { footerItem(this) }
                return Unit
            }
            10 -> {
                // Same shape as kind 9, but with a MutableState and four rows. The middle
                // LazyItemContent2 uses the two-argument constructor with the state first, while
                // the rows at indexes 0 and 2 take the view model first.
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as MutableState<AppointmentRecordEditUiState>
                val firstItem = app.appointment2.LazyItemContent2(appointmentEditViewModel, state, 0)
                lazyListScope.item(null, null) { firstItem(this) }
                val secondItem = app.appointment2.LazyItemContent2(state, appointmentEditViewModel)
                lazyListScope.item(null, null) { secondItem(this) }
                val thirdItem = app.appointment2.LazyItemContent2(appointmentEditViewModel, state, 2)
                lazyListScope.item(null, null) { thirdItem(this) }
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 2)
                lazyListScope.item(null, null) { footerItem(this) }
                return Unit
            }
            11 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                // These rows are built inside each item lambda, so new SheetItemContent and
                // HeaderItemContent objects are created whenever those rows compose, unlike kinds
                // that build their row objects once before calling item.
                val state = capture2 as MutableState<DiagnosisRecordEditUIState>
                lazyListScope.item(null, null) { SheetItemContent(state, appointmentEditViewModel, 1)(this) }
                lazyListScope.item(null, null) { with(HeaderItemContent(state, appointmentEditViewModel)) { invoke() } }
                lazyListScope.item(null, null) { SheetItemContent(state, appointmentEditViewModel, 2)(this) }
                // Read at invoke time: a new record (isNew true) gets three rows, and an existing
                // one gets a fourth CardItemRenderer row. The capture3 cast happens only in that
                // branch, so building the list for a new record never touches capture3.
                val isNew = (state.value as DiagnosisRecordEditUIState).isNew
                if (!isNew) {
                    val cardItem = CardItemRenderer(5, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController)
                    lazyListScope.item(null, null) { cardItem(this) }
                }
                return Unit
            }
            12 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                // Three SheetItemsLambda rows and a ListHeaderItem come first, and each is rebuilt
                // every time its row composes.
                val state = capture2 as State<EditorUiState>
                lazyListScope.item(null, null) { SheetItemsLambda(appointmentEditViewModel, state, 1)(this, currentComposer, 0) }
                lazyListScope.item(null, null) { SheetItemsLambda(appointmentEditViewModel, state, 2)(this, currentComposer, 0) }
                lazyListScope.item(null, null) { SheetItemsLambda(state, appointmentEditViewModel, 3)(this, currentComposer, 0) }
                lazyListScope.item(null, null) { ListHeaderItem(state, appointmentEditViewModel)(this) }
                val uiState = state.value
                // The suggestions row appears only when the list is non-empty. With zero
                // suggestions the list has six rows (three sheet rows, header, last sheet row,
                // footer); with one or more it has seven, and the suggestions row sits between the
                // header and the last sheet row.
                val isEmpty = uiState.suggestions.isEmpty()
                if (!isEmpty) {
                    lazyListScope.item(null, null) { SheetItemsLambda(state, appointmentEditViewModel, 4)(this, currentComposer, 0) }
                }
                val lastSheetItem = SheetItemsLambda(appointmentEditViewModel, state, 5)
                lazyListScope.item(null, null) { lastSheetItem(this, currentComposer, 0) }
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 3)
                lazyListScope.item(null, null) { footerItem(this) }
                return Unit
            }
            13 -> {
                val lazyListScope = p1 as LazyListScope
                val temperatureEditViewModel = capture1 as TemperatureEditViewModel
                // Adds four LazyItemContent rows indexed 0 to 3, with the constructor argument
                // order alternating between view model first and state first.
                val state = capture2 as State<TemperatureRecordEditUIState>
                val firstItem = app.ui2.LazyItemContent(temperatureEditViewModel, state, 0)
                lazyListScope.item(null, null) { firstItem(this, currentComposer, 0) }
                val secondItem = app.ui2.LazyItemContent(state, temperatureEditViewModel, 1)
                lazyListScope.item(null, null) { secondItem(this, currentComposer, 0) }
                val thirdItem = app.ui2.LazyItemContent(state, temperatureEditViewModel, 2)
                lazyListScope.item(null, null) { thirdItem(this, currentComposer, 0) }
                val fourthItem = app.ui2.LazyItemContent(temperatureEditViewModel, state, 3)
                lazyListScope.item(null, null) { fourthItem(this, currentComposer, 0) }
                // There is no footer in this kind. A new record shows four rows, and an existing
                // one adds a CardItemRenderer row, giving five.
                val isNew = (state.value as TemperatureRecordEditUIState).isNew
                if (!isNew) {
                    val cardItem = CardItemRenderer(7, temperatureEditViewModel, capture3 as androidx.navigation.NavHostController)
                    lazyListScope.item(null, null) { cardItem(this) }
                }
                return Unit
            }
            14 -> {
                val lazyListScope = p1 as LazyListScope
                val babyRecordViewModel = capture1 as BabyRecordViewModel
                // Four rows: record section 1, groups section, record section 2 and the footer.
                // None of them depends on the state value, so the count is always four.
                val state = capture2 as State<ImmunizationRecordEditUiState>
                lazyListScope.item(null, null) { RecordSectionItem(babyRecordViewModel, state, 1)(this) }
                lazyListScope.item(null, null) { GroupsSectionItem(state, babyRecordViewModel)(this) }
                lazyListScope.item(null, null) { RecordSectionItem(babyRecordViewModel, state, 2)(this) }
                val footerItem = LazyItemRenderer(state, babyRecordViewModel, capture3 as androidx.navigation.NavHostController, 4)
                lazyListScope.item(null, null) { footerItem(this) }
                return Unit
            }
            15 -> {
                val lazyListScope = p1 as LazyListScope
                // The capture order differs here: capture1 holds the state, capture2 the view
                // model and capture3 the keyboard controller, so passing them in the editor order
                // throws ClassCastException.
                val appMembersViewModel = capture2 as AppMembersViewModel
                // The nullable cast lets capture3 be null, and that null is passed through to
                // InputFieldItem. Only a non-null value of another type fails.
                val softwareKeyboardController: SoftwareKeyboardController? = capture3 as SoftwareKeyboardController?
                val state = capture1 as C.q0_2
                val inputFieldItem = InputFieldItem(state, appMembersViewModel, softwareKeyboardController)
                lazyListScope.item(null, null) { inputFieldItem(this) }
                val uiState = state.value as AppMembersUIState
                // Adds one InfoRowItem row per device, in iteration order, after the input row.
                // Three devices yield four rows, and an empty list yields just the input field.
                // Duplicate devices each get their own row because items carry no key.
                val iterator = uiState.devices.iterator()
                while (iterator.hasNext()) {
                    val device = iterator.next()
                    val infoRowItem = InfoRowItem(device)
                    lazyListScope.item(null, null) { infoRowItem(this) }
                }
                return Unit
            }
            16 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                // Adds three ReminderItemLambda rows indexed 0 to 2, then an optional recent row,
                // the index-4 row and the footer.
                val state = capture2 as MutableState<ActivityRecordEditState>
                val firstItem = ReminderItemLambda(appointmentEditViewModel, state, 0)
                lazyListScope.item(null, null) { firstItem(this, currentComposer, 0) }
                val secondItem = ReminderItemLambda(appointmentEditViewModel, state, 1)
                lazyListScope.item(null, null) { secondItem(this, currentComposer, 0) }
                val thirdItem = ReminderItemLambda(appointmentEditViewModel, state, 2)
                lazyListScope.item(null, null) { thirdItem(this, currentComposer, 0) }
                val items = (state.value as ActivityRecordEditState).recent
                // With an empty recent list the rows are the three reminder rows, the index-4 row
                // and the footer, five in all. A non-empty list inserts the two-argument
                // ReminderItemLambda row before the index-4 row, making six.
                val isEmpty = items.isEmpty()
                if (!isEmpty) {
                    lazyListScope.item(null, null) { ReminderItemLambda(state, appointmentEditViewModel)(this, currentComposer, 0) }
                }
                lazyListScope.item(null, null) { ReminderItemLambda(appointmentEditViewModel, state, 4)(this, currentComposer, 0) }
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 7)
                lazyListScope.item(null, null) { footerItem(this) }
                return Unit
            }
            17 -> {
                val lazyListScope = p1 as LazyListScope
                val state = capture1 as MutableState<DiaperRecordEditUIState>
                // Captures are ordered state, view model, NavHostController here. The flag is read
                // once at invoke time, and photo is read from the state again in the check below.
                val showImage = (state.value as DiaperRecordEditUIState).isFullScreen
                val appointmentEditViewModel = capture2 as AppointmentEditViewModel
                // Shows the full-screen image only when isFullScreen is true and photo is
                // non-null. If isFullScreen is true but photo is null, the else branch runs, so
                // the details and footer rows appear instead of an empty image row. The image
                // branch adds exactly one row and skips the footer.
                if (showImage && (state.value as DiaperRecordEditUIState).photo != null) {
                    lazyListScope.item(null, null) { LazyImageItem(state, appointmentEditViewModel)(this, currentComposer, 0) }
                } else {
                    val recordDetailsItem = RecordDetailsItem(state, appointmentEditViewModel)
                    lazyListScope.item(null, null) { recordDetailsItem(this) }
                    val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 8)
                    lazyListScope.item(null, null) { footerItem(this) }
                }
                return Unit
            }
            18 -> {
                val lazyListScope = p1 as LazyListScope
                // All three casts run inside the row content, so a wrong capture type surfaces
                // when the row composes rather than during invoke. This kind has no view model or
                // NavHostController.
                lazyListScope.item(null, null) { StatsItemContent(capture1 as TotalsUiState, capture2 as NumberFormat, capture3 as SummaryUIState) }
                return Unit
            }
            22 -> {
                val lazyListScope = p1 as LazyListScope
                val appointmentEditViewModel = capture1 as AppointmentEditViewModel
                val state = capture2 as State<ScreenState>
                // Four LazyItemContent rows, then the footer. The second row uses the constructor
                // with the state first and no index, so the indexes passed read 0, then 2 and 3.
                lazyListScope.item(null, null) { app.screens3.LazyItemContent(appointmentEditViewModel, state, 0)(this, currentComposer, 0) }
                lazyListScope.item(null, null) { app.screens3.LazyItemContent(state, appointmentEditViewModel)(this, currentComposer, 0) }
                lazyListScope.item(null, null) { app.screens3.LazyItemContent(appointmentEditViewModel, state, 2)(this, currentComposer, 0) }
                lazyListScope.item(null, null) { app.screens3.LazyItemContent(appointmentEditViewModel, state, 3)(this, currentComposer, 0) }
                val footerItem = LazyItemRenderer(state, appointmentEditViewModel, capture3 as androidx.navigation.NavHostController, 13)
                lazyListScope.item(null, null) { footerItem(this) }
                return Unit
            }
        }
    }
}
