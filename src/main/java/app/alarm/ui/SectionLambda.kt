/*
 * Holds a kind, an Int and one argument object, and on invoke casts the object to the type the
 * chosen composable expects and calls it with the composer. Most kinds pass a0 of changedBits ORed
 * with 1 as the last argument. Kinds 2, 4 and 6 pass changedBits first with a0(1), and kinds 3 and
 * 11 pass it second with a0(7). Any kind outside 0 to 15 treats the object as a p2_2 and calls its
 * Content.
 */
package app.alarm.ui

import app.actions.ActionDispatch
import app.history.HistoryState
import app.records.RecordType
import app.baby.records.SummaryPeriod
import app.settings.SettingsState
import app.settings.Stats
import app.status.StatusState
import app.support.SupportItem
import app.baby.feeding.DiaperType
import app.ui.actions.ActionRows
import app.ui.history.HistoryScreens
import app.ui.history.ItemsOnly
import app.ui.items.ItemScreens
import app.ui2.TabScreens
import app.ui.main.TabState
import app.ui.picker.PickerRows
import app.ui.settings.SettingsScreens
import app.ui.settings.StatsScreens
import app.ui.status.StatusCards
import app.ui.status.StatusItem
import app.ui.summary.SummaryCards
import app.ui.summary.SummaryRows
import app.settings.backup.SupportScreens
import app.ui.types.TypeRows
import app.ui.types.TypeSelectors
import app.schedule.SleepChartDay
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda
import app.scope.p2_2
import C.*

class SectionLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    private val kind: Int
    private val changedBits: Int
    private val content: Any?

    constructor(changedBits: Int, changed: Int, onChange: Function1<Any?, Any?>) : super(2) {
        // The kind is fixed at 2, so content is the Function1 that PickerRows.PickerRow receives.
        kind = 2
        this.changedBits = changedBits
        content = onChange
    }

    // The caller's kind decides the cast applied to this lambda in invoke, and a kind that does
    // not fit it throws.
    constructor(changedBits: Int, lambda: Lambda<*>, changed: Int, kind: Int) : super(2) {
        this.kind = kind
        this.changedBits = changedBits
        content = lambda
    }

    constructor(content: Enum<*>, changedBits: Int, changed: Int, kind: Int) : super(2) {
        this.kind = kind
        this.content = content
        this.changedBits = changedBits
    }

    // Content is stored as given, and the type is only checked by the cast of the chosen kind in
    // invoke.
    constructor(content: Any?, changedBits: Int, kind: Int) : super(2) {
        this.kind = kind
        this.content = content
        this.changedBits = changedBits
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // With kind 7 and changedBits 8, the call is SummaryCard(content, composer, a0(9)).
        val kind = this.kind
        val composer = p1 as C.p_2
        when (kind) {
            0 -> SleepChart.DayLabel(content as SleepChartDay, composer, C.v_2.a0(changedBits or 1))
            1 -> DateHeaders.DateHeader(content as LocalDateTime, composer, C.v_2.a0(changedBits or 1))
            // changedBits is passed here as the row's first argument, not folded into a0.
            2 -> PickerRows.PickerRow(changedBits, content as Function1<Any?, Any?>, composer, C.v_2.a0(1))
            // Kinds 3 and 11 pass a0(7) no matter what changedBits is.
            3 -> TypeRows.TypeRow(content as RecordType, changedBits, composer, C.v_2.a0(7))
            4 -> TypeSelectors.TypeSelector(changedBits, content as C.N_2, composer, C.v_2.a0(1))
            5 -> StatusCards.StatusCard(content as StatusState, composer, C.v_2.a0(changedBits or 1))
            6 -> SummaryRows.SummaryRow(changedBits, content as StatusItem, composer, C.v_2.a0(1))
            7 -> SummaryCards.SummaryCard(content as SummaryPeriod, composer, C.v_2.a0(changedBits or 1))
            8 -> SupportScreens.SupportScreen(content as SupportItem, composer, C.v_2.a0(changedBits or 1))
            9 -> TabScreens.TabContent(content as TabState, composer, C.v_2.a0(changedBits or 1))
            10 -> HistoryScreens.HistoryContent(content as HistoryState, composer, C.v_2.a0(changedBits or 1))
            11 -> HistoryScreens.TypeEntry(content as DiaperType, changedBits, composer, C.v_2.a0(7))
            12 -> ActionRows.ActionRow(content as ActionDispatch, composer, C.v_2.a0(changedBits or 1))
            13 -> SettingsScreens.SettingsContent(content as SettingsState, composer, C.v_2.a0(changedBits or 1))
            14 -> StatsScreens.StatsScreen(content as Stats, composer, C.v_2.a0(changedBits or 1))
            15 -> ItemScreens.SummaryItem(content as ItemsOnly, composer, C.v_2.a0(changedBits or 1))
            else -> (content as p2_2).Content(composer, C.v_2.a0(changedBits or 1))
        }
        // Unit is returned on every path.
        return Unit
    }
}
