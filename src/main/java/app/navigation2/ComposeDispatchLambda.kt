/*
 * Turns one composable content slot into one of several screen pieces: an account icon button, a
 * date field, a record row for one of ten record types, or an agreement checkbox. Each constructor
 * stores a target, an enabled flag and an action, and fixes kind to match its target's type. That
 * way the casts in invoke line up with what was stored. Only the generic constructor takes kind
 * from the caller, so it must pass a target and action that fit that kind's branch. Apart from
 * kind 0, invoke ignores the incoming changed value and forwards the stored fields with flags
 * computed from fixed constants.
 */
package app.navigation2

import agenda.HealthRecord
import app.alarm.ui.AlarmRecUiState
import app.alarm.ui.DateField
import app.alarm.ui.EditCallback
import app.baby.activity.ActivityRecordUIState
import app.baby.feeding.StoolColor
import app.compose.content.StatsSection
import app.core.ComposeHelpers
import app.core.Composer
import app.core.ComposerImpl
import app.diaper.DiaperRecordUIState
import app.growth.GrowthRecordUIState
import app.intent.IntentRecord
import app.pumping.PumpingRecordUIState
import app.scope.AppCheckbox
import app.screen.AccountData
import app.screens2.drawItemRow
import app.screens3.EntryRow
import app.sleep.SleepRecordUIState
import app.style.AgreementCheckbox
import app.style.DisclaimerActions
import app.timer.ui.renderRowItem
import app.ui.datetime.DateTimeItem
import app.ui.detail.ColorOption
import app.ui.detail.ItemRow
import app.ui.detail.NavigateRouteAction
import app.ui.screens2.TransactionRow
import app.ui.screens3.ClickableRow
import app.ui2.HistoryEntryRow
import feeding.FeedingRecordUiState
import java.time.LocalDate
import kotlin.jvm.internal.Lambda

/**
 * Composable content lambda that renders one of several screen pieces, selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class ComposeDispatchLambda : Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Kind 0 is the account button, 1 the date field, 2 to 11 the record rows, and any other
     * value, including 12, falls to the AgreementCheckbox branch.
     */
    val kind: Int
    /**
     * The target is cast to a different type per kind; a mismatched target fails with
     * ClassCastException only when invoke runs.
     */
    val target: Any?
    val enabled: Boolean
    /**
     * Depending on kind, this holds a Function0, a Function1, an EditCallback or a
     * NavigateRouteAction.
     */
    val action: Function<*>

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // The body is skipped via skipToGroupEnd when the changed check holds and the
                // composer is skipping; otherwise the button is drawn only if enabled is true.
                if (changed and 0xb == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else if (enabled) {
                    // Sign-in state chooses only the icon lambda; both branches get the same
                    // onClick and the same other arguments.
                    val signedIn: Boolean = (target as AccountData).getIsSignedIn()
                    val onClick = action as Function0<Unit>
                    if (signedIn) {
                        val composerImpl = composer as ComposerImpl
                        // The two branches use different group keys so the composer treats them as
                        // separate groups when sign-in state flips between recompositions.
                        composerImpl.startReplaceableGroup(216814644)
                        AppCheckbox(
                            onClick,
                            null,
                            false,
                            null,
                            NavigationLambdas.SignedInIconLambda,
                            composerImpl,
                            196608,
                            30
                        )
                        // This closes the group opened above; every startReplaceableGroup needs a
                        // matching end before leaving the branch.
                        composerImpl.endReplaceableGroup(false)
                    } else {
                        val composerImpl = composer as ComposerImpl
                        composerImpl.startReplaceableGroup(217157349)
                        AppCheckbox(
                            onClick,
                            null,
                            false,
                            null,
                            NavigationLambdas.SignedOutIconLambda,
                            composerImpl,
                            196608,
                            30
                        )
                        composerImpl.endReplaceableGroup(false)
                    }
                }
            }

            1 -> {
                // The flags come from a constant, not from changed, so the caller's changed bits
                // never reach DateField.
                val flags = ComposeHelpers.updateChangedFlags(9)
                // Kind 1 can be reached only through the generic constructor, which must receive a
                // LocalDate target and an action that is an EditCallback.
                DateField(
                    target as LocalDate,
                    enabled,
                    action as EditCallback,
                    composer,
                    flags
                )
            }

            2 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                // Kind 2 is set only by the GrowthRecordUIState constructor.
                StatsSection(
                    target as GrowthRecordUIState,
                    enabled, action as Function0<Unit>, composer, flags
                )
            }

            3 -> {
                val flags = ComposeHelpers.updateChangedFlags(1)
                // The history row gets flags from constant 1, like the color option and agreement
                // branches; the other row branches use 9.
                HistoryEntryRow(
                    target as HealthRecord,
                    enabled,
                    action as Function0<Unit>,
                    composer,
                    flags
                )
            }

            4 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                TransactionRow(
                    target as AlarmRecUiState,
                    enabled, action as Function0<Unit>,
                    composer, flags
                )
            }

            5 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                drawItemRow(
                    target as ActivityRecordUIState,
                    enabled, action as Function0<Unit>, composer, flags
                )
            }

            6 -> {
                val flags = ComposeHelpers.updateChangedFlags(1)
                // The color option takes a one-argument action, so kind 6 also comes only from the
                // generic constructor, which accepts Function1.
                ColorOption(
                    target as StoolColor,
                    enabled, action as Function1<Any?, Unit>, composer, flags
                )
            }

            7 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                ItemRow(
                    target as DiaperRecordUIState,
                    enabled,
                    action as Function0<Unit>,
                    composer,
                    flags
                )
            }

            8 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                renderRowItem(
                    target as FeedingRecordUiState,
                    enabled, action as Function0<Unit>, composer, flags
                )
            }

            9 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                EntryRow(
                    target as IntentRecord,
                    enabled, action as Function0<Unit>, composer, flags
                )
            }

            10 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                ClickableRow(
                    target as PumpingRecordUIState,
                    enabled,
                    action as Function0<Unit>,
                    composer, flags
                )
            }

            11 -> {
                val flags = ComposeHelpers.updateChangedFlags(9)
                DateTimeItem(
                    target as SleepRecordUIState,
                    enabled,
                    action as Function0<Unit>,
                    composer, flags
                )
            }

            else -> {
                val flags = ComposeHelpers.updateChangedFlags(1)
                // Unlike the other branches, enabled comes before the target here; the fallback
                // also catches kinds that no constructor sets.
                AgreementCheckbox(
                    enabled,
                    target as DisclaimerActions,
                    action as NavigateRouteAction,
                    composer,
                    flags
                )
            }
        }
    }

    // Generic form; the last argument selects the kind (used for 1 and 6).
    constructor(
        target: Any?,
        enabled: Boolean,
        action: Function1<*, *>,
        unused: Int,
        kind: Int
    ) : super(2) {
        // The kind is stored unchecked and the fourth argument is ignored, so the caller owns the
        // match between kind, target and action.
        this.kind = kind
        this.enabled = enabled
        this.target = target
        this.action = action
    }

    // kind=0: account icon button
    constructor(enabled: Boolean, target: AccountData, action: Function0<Unit>) : super(2) {
        // The AccountData target is read again on every invoke, so the icon follows the current
        // sign-in state.
        kind = 0
        this.enabled = enabled
        this.target = target
        this.action = action
    }

    // kind=2..11: record rows
    constructor(
        record: GrowthRecordUIState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        // Each record-row constructor ignores its trailing Int and binds one record type to one
        // fixed kind.
        this.kind = 2
        this.enabled = enabled
        this.target = record
        this.action = onEdit
    }

    constructor(
        record: HealthRecord,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 3
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: AlarmRecUiState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 4
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: ActivityRecordUIState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 5
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: PumpingRecordUIState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        // Pumping records map to kind 10 (ClickableRow), even though this constructor is declared
        // before the diaper one.
        this.kind = 10
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: DiaperRecordUIState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 7
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: FeedingRecordUiState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 8
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: IntentRecord,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 9
        this.enabled = enabled
        target = record
        action = onEdit
    }

    constructor(
        record: SleepRecordUIState,
        enabled: Boolean,
        onEdit: Function0<Unit>,
        unused: Int
    ) : super(2) {
        this.kind = 11
        this.enabled = enabled
        target = record
        action = onEdit
    }

    // kind=12: AgreementCheckbox
    constructor(
        enabled: Boolean,
        actions: DisclaimerActions,
        unchecked: NavigateRouteAction,
        unused: Int
    ) : super(2) {
        // Kind 12 has no explicit branch in invoke and is handled by the else branch.
        kind = 12
        this.enabled = enabled
        target = actions
        action = unchecked
    }
}
