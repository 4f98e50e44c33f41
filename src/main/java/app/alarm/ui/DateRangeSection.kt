@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.alarm.ui

import android.content.Context
import android.icu.text.DateIntervalFormat
import android.icu.text.DateIntervalInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.baby.ui.ChartPeriod
import app.filter.SummaryUIState
import app.filter.SummaryViewModel
import app.ui.MultiLambda
import app.ui.MultiSlotLambda
import app.util.AppUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import C.*
import y.*

object DateRangeSection {

    /**
     * Draws the period selector above a row with the current range. Previous and next buttons
     * appear for every period except the 24-hour one. The formatters are rebuilt on every call.
     */
    @JvmStatic
    fun DateRangeContent(viewModel: SummaryViewModel, uiState: SummaryUIState, composer: C.p_2, changed: Int) {
        val composerImpl = composer as C.t_2
        composerImpl.T(772142557)
        val dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        val dateIntervalFormat3 = DateIntervalFormat.getInstance("yMMMd")
        val dateIntervalInfo = DateIntervalInfo(Locale.getDefault())
        // 5 is the ICU Calendar.DATE field, so this pattern applies when the two ends differ in
        // day but share month and year. The month and year are then printed once, with a day
        // range.
        dateIntervalInfo.setIntervalPattern("yMMMd", 5, "MMM d - d, y")
        dateIntervalFormat3.setDateIntervalInfo(dateIntervalInfo)
        val dateIntervalFormat4 = DateIntervalFormat.getInstance("MMMdjm")
        val fallback = "MMM d HH:mm ~ HH:mm"
        val info = DateIntervalInfo(Locale.getDefault())
        // dateIntervalFormat4 is used only for the 24-hour period; see formatDateRange.
        info.setIntervalPattern("MMMd", 5, fallback)
        dateIntervalFormat4.setDateIntervalInfo(info)
        composerImpl.R(-1113290715)
        // Localized label for every selectable period.
        val list = uiState.view.items()
        // This presizes the list when items() is a Collection and falls back to 10 otherwise. An
        // empty items() yields no labels.
        val list2 = ArrayList<String>(if (list is Collection<*>) list.size else 10)
        val it = list.iterator()
        while (it.hasNext()) {
            val localContext = it.next().labelKey
            // LocalContext is read for every item, so each label resolves against the current
            // context.
            val context = composerImpl.k(LocalContext) as Context
            val str = StringResources_androidKt.stringResource(
                AppUtils.getStringResourceId(context, localContext)
                , composer, 0)
            list2.add(str)
        }
        composerImpl.p(false)
        val modifierFillMaxWidth = Modifier.wrapContentSize().fillMaxWidth()
        val modifier = modifierFillMaxWidth.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        val arrangementTop = Arrangement.Top
        val androidAlignment2 = Alignment.Start
        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangementTop, androidAlignment2, composer, 0)
        val compoundKeyHash = composerImpl.P
        val localMap = composerImpl.m()
        val modifierMaterialize = ComposedModifierKt.materializeModifier(
            composer
            , modifier)
        val nodeConstructor = ComposeUiNode.Constructor
        // Column node: create it while inserting, otherwise reuse the existing one.
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.e0()
        }
        val setNode2 = C.d_2.e(
            ComposeUiNode.Companion
            , composerImpl
            , columnMeasurePolicy
            , composerImpl
            , localMap
        )
        // This runs only while composerImpl.O is set or when the key hash at this position differs
        // from composerImpl.G().
        if (composerImpl.O || composerImpl.G() != compoundKeyHash) {
            C.d_2.p(compoundKeyHash, composerImpl, compoundKeyHash, setNode2)
        }
        C.v_2.W(composer, ComposeUiNode.SetModifier, modifierMaterialize)
        val columnScopeInstance = ColumnScopeInstance
        val modifierPadding = Modifier
        val modifierPadding2 = modifierPadding.padding(bottom = 4.dp)
        val colors = composerImpl.k(y.j0_2.a) as y.h0_2
        val color = colors.a
        // The selection handler captures both viewModel and uiState. The selected index comes from
        // uiState.periodIndex.
        val lambdaMultiLambda = MultiLambda(15, viewModel, uiState)
        segmentedControl(
            modifierPadding2
            , list2
            , null
            , uiState.periodIndex
            , color
            , lambdaMultiLambda
            , composer
            , 70
            , 116)
        val modifierFillMaxWidth2 = Modifier.fillMaxWidth().height(44.dp)
        val twentyfourhours = ChartPeriod.TWENTYFOURHOURS
        val rowScopeInstance = RowScopeInstance
        val rowMeasurePolicy = RowKt.rowMeasurePolicy(
            if (uiState.period == twentyfourhours) {
                Arrangement.Center
            }
            else {
                Arrangement.SpaceBetween
            }
            , Alignment.CenterVertically
            , composer
            , 48
        )
        val compoundKeyHash2 = composerImpl.P
        val localMap2 = composerImpl.m()
        val modifierMaterialize2 = ComposedModifierKt.materializeModifier(composer, modifierFillMaxWidth2)
        val nodeConstructor2 = ComposeUiNode.Constructor
        // Row node: create it while inserting, otherwise reuse the existing one.
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor2)
        }
        else {
            composerImpl.e0()
        }
        val setNode3 = C.d_2.e(
            ComposeUiNode.Companion
            , composerImpl
            , rowMeasurePolicy
            , composerImpl
            , localMap2
        )
        if (composerImpl.O || composerImpl.G() != compoundKeyHash2) {
            C.d_2.p(compoundKeyHash2, composerImpl, compoundKeyHash2, setNode3)
        }
        C.v_2.W(composer, ComposeUiNode.SetModifier, modifierMaterialize2)
        // Each branch passes its own key to composerImpl.R before the layouts diverge.
        if (uiState.period == twentyfourhours) {
            composerImpl.R(-2142630199)
            val str7 = formatDateRange(
                uiState
                , dateIntervalFormat4
                , dateIntervalFormat3
                , dateTimeFormatter
            )
            val modifierWeight2 = with(rowScopeInstance) { Modifier.weight(1.0f) }
            val centerAlign = TextAlign.Center
            val bold = FontWeight.Bold
            val style = (composerImpl.k(y.t5_2.a) as y.s5_2).j
            app.scope.F4_2.b(
                str7
                , modifierWeight2
                , 0L
                , 0L
                , bold
                , 0L
                , centerAlign
                , 0L
                , 0
                , false
                , 0
                , 0
                , null
                , style
                , composer
                , 196608
                , 0
                , 64988
            )
            composerImpl.p(false)
        }
        else {
            val period9 = uiState.period
            composerImpl.R(-2142292857)
            // Previous is always enabled; only next is limited.
            app.scope.Z1_2.a(RefreshAction(viewModel, 0), null, false, null, ProfileEntry.previousButtonContent, composer, 196608, 30)
            // This formats the same way as the 24-hour branch, but the label here may wrap to two
            // lines.
            val str8 = formatDateRange(uiState, dateIntervalFormat4, dateIntervalFormat3, dateTimeFormatter)
            val modifierWeight3 = with(rowScopeInstance) { Modifier.weight(1.0f) }
            val centerAlign2 = TextAlign.Center
            val bold2 = FontWeight.Bold
            val style2 = (composerImpl.k(y.t5_2.a) as y.s5_2).j
            app.scope.F4_2.b(
                str8
                , modifierWeight3
                , 0L
                , 0L
                , bold2
                , 0L
                , centerAlign2
                , 0L
                , 0
                , false
                , 2
                , 0
                , null
                , style2
                , composer
                , 196608
                , 3072
                , 56796
            )
            val range = uiState.date
            val startOfDay = range.atStartOfDay()
            val dateTime = LocalDateTime.now()
            // This is the start of the period after the one that contains uiState.date. For
            // example, when that date is today the next start lies ahead of now, so next is
            // disabled.
            val nextStart = period9.next(startOfDay)
            // Moving forward is only allowed while the next period does not start in the future.
            val enabled = !(nextStart.compareTo(dateTime) > 0)
            app.scope.Z1_2.a(RefreshAction(viewModel, 1), null, enabled, null, ProfileEntry.nextButtonContent, composer, 196608, 26)
            composerImpl.p(false)
        }
        val scopeUpdateScope = C.d_2.c(composerImpl, true, true)
        if (scopeUpdateScope != null) {
            // Set only when C.d_2.c returns non-null. It captures changed, viewModel and uiState
            // for this function.
            scopeUpdateScope.d = MultiSlotLambda(changed, 13, viewModel, uiState)
        }
    }

    @JvmStatic
    fun formatDateRange(uiState: SummaryUIState, fullFormat: DateIntervalFormat, rangeFormat: android.icu.text.DateIntervalFormat, formatter: DateTimeFormatter): String {
        return if (uiState.period == ChartPeriod.TWENTYFOURHOURS) {
            // For the 24-hour period dateInterval goes to fullFormat as is. Only the other periods
            // fall back to uiState.date when it is null.
            val dateInterval = uiState.dateInterval
            fullFormat.format(dateInterval)
        } else {
            val dateInterval2 = uiState.dateInterval
            if (dateInterval2 != null) {
                rangeFormat.format(dateInterval2)
            } else {
                val date = uiState.date
                formatter.format(date)
            }
        }
    }
}
