/*
 * Keeps up to four arguments and a flag value so that Compose can call a composable again during
 * recomposition. invoke picks the target by switchId and casts first through fourth back to that
 * target's parameter types. It then passes the composer and a flag built by v_2.a0 from changed.
 * The secondary constructors store their arguments in the slot order that the matching cases read.
 * If the stored types do not match switchId, invoke fails with a ClassCastException.
 */
package app.compose

import C.v_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import app.model.Category
import app.model.Entry
import app.model.Record
import app.model.backup.BackupRecord
import app.model.filter.FilterState
import app.model.form.FormState
import app.model.group.Group
import app.model.item.ItemSummary
import app.ui.ActionDispatchLambda
import app.scope.ActionHandler
import app.ui.animation.SheetInsets
import app.ui.backup.BackupRecordItem
import app.settings.backup.BackupRestoreAction
import app.ui.components.BasicDialog
import app.ui.components.DateFormatSpec
import app.ui.components.DateHeadline
import app.ui.components.SheetHost
import app.ui.components.SheetModel
import app.ui.date.DateTimeDialog
import app.screens.ProfileEditCallback
import app.ui.entry.EntrySummary
import app.ui.filter.FilterBar
import app.ui.filter.FilterCallback
import app.ui.form.FilterOption
import app.ui.list.CategoryGroup
import app.ui.navigation.NavigationAction
import app.ui.text.TextStyleSpec
import kotlin.jvm.internal.Lambda

/**
 * Recomposition lambda that calls one of several composables again, chosen by [switchId].
 */
class ComposeDialogLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val changed: Int,
    @JvmField val switchId: Int
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {

    /**
     * Stores the content lambda first and onDismiss second, which is the layout that case 6 and
     * the default branch read.
     */
    constructor(
        onDismiss: Function0<*>,
        second: Any?,
        third: Any?,
        content: DispatchLambda,
        changed: Int,
        switchId: Int
    ) : this(content as Any?, onDismiss, second, third, changed, switchId)

    /**
     * Fixes switchId 2 and stores content first, group second, category third and action fourth,
     * as CategoryGroup's branch reads them.
     */
    constructor(
        group: Group,
        category: Category,
        content: DispatchLambda,
        action: ActionDispatchLambda,
        changed: Int
    ) : this(content as Any?, group, category, action, changed, 2)

    /**
     * Fixes switchId 7 and stores headline, selectedDate, formatSpec and modifier in that order;
     * mask is not stored.
     */
    constructor(
        headline: DateHeadline,
        selectedDate: Long?,
        changed: Int,
        formatSpec: DateFormatSpec,
        modifier: Modifier,
        mask: Int
    ) : this(headline as Any?, selectedDate, formatSpec, modifier, changed, 7)

    override fun invoke(
        composer: Composer,
        ignored: Int
    ) {
        // Any switchId outside 0 to 7 falls through to SheetHost.
        when (switchId) {

            // Here or 1 is applied to the result of v_2.a0, while the named cases apply it to
            // changed before the call.
            0 -> (first as DispatchLambda).invoke(second, third, fourth, composer, v_2.a0(changed) or 1)
            1 -> DateTimeDialog(first as FormState, second as ProfileEditCallback, third as ProfileEditCallback, fourth as ProfileEditCallback, composer, v_2.a0(changed or 1))

            2 -> CategoryGroup(second as Group, third as Category, first as DispatchLambda, fourth as ActionDispatchLambda, composer, v_2.a0(changed or 1))

            3 -> EntrySummary(first as ItemSummary, second as Entry, third as ActionHandler, fourth as TextStyleSpec, composer, v_2.a0(changed or 1))

            4 -> BackupRecordItem(first as BackupRecord, second as Record, third as NavigationAction, fourth as BackupRestoreAction, composer, v_2.a0(changed or 1))

            5 -> FilterBar(first as FilterState, second as FilterCallback, third as FilterOption, fourth as FilterCallback, composer, v_2.a0(changed or 1))

            6 -> BasicDialog(second as Function0<*>, third as Modifier, fourth as DialogProperties, first as DispatchLambda, composer, v_2.a0(changed or 1))
            // Passes changed to Content as an ordinary argument and gives v_2.a0 a fixed constant
            // instead.
            7 -> (first as DateHeadline).Content(second as Long?, changed, third as DateFormatSpec, fourth as Modifier, composer, v_2.a0(27649))

            else -> SheetHost(second as Function0<*>, third as SheetModel, fourth as SheetInsets, first as DispatchLambda, composer, v_2.a0(changed or 1))

        }
    }
}
