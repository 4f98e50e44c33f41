/*
 * Keeps three arguments and a flag value so that Compose can call one of sixteen targets again
 * during recomposition. invoke picks the target by switchId and casts first through third back to
 * that target's parameter types. It then passes the composer and a flag built by v_2.a0. The
 * secondary constructors either fix switchId at 4, 14 or 15 or take it as a parameter, and store
 * their arguments in the slot order those cases read. A wrong pairing fails with a
 * ClassCastException.
 */
package app.compose

import C.v_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.data.DataSource
import app.data.query.Query
import app.model.AppState
import app.model.Category
import app.model.DisplayOptions
import app.model.Entry
import app.model.ProfileInfo
import app.model.backup.Backup
import app.model.form.FieldValue
import app.model.item.ItemDetails
import app.model.restore.BackupCallback
import app.model.restore.BackupConfig
import app.model.time.TimeFormat
import app.ui.ActionDispatchLambda
import app.ui.backup.BackupItem
import app.settings.backup.BackupRestoreAction
import app.ui.components.TabPalette
import app.ui.components.TabState
import app.ui.components.Tabs
import app.ui.date.DateTimeField
import app.ui.date.LabeledField
import app.screens.ProfileEditCallback
import app.ui.drawer.DrawerContent
import app.ui.drawer.NavDrawerModel
import app.ui.entry.EntryDetails
import app.ui.screens.NavigateToGroupLambda
import app.ui.detail.FormStateUpdater
import app.ui.form.ImagePreview
import app.ui.list.CategoryList
import app.ui.list.HistoryRow
import app.ui.navigation.NavigationAction
import app.ui.profile.ProfileActions
import app.ui.profile.ProfileHeader
import app.ui.profile.QueryResults
import app.ui.restore.RestoreScreen
import app.ui.saveable.SaveableStateStore
import app.ui.summary.AmountRow
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda

/**
 * Recomposition lambda that calls one of several composables again, chosen by [switchId].
 */
class ComposeWrapperLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val changed: Int,
    @JvmField val switchId: Int
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {

    /**
     * Stores title, subtitle and value in order and drops mask, which matches cases 8 and 10,
     * where changed is the composable's first argument.
     */
    constructor(
        changed: Int,
        title: String?,
        subtitle: String?,
        value: Any?,
        mask: Int,
        switchId: Int
    ) : this(title, subtitle, value, changed, switchId)

    /**
     * Fixes switchId 4, with the slot order ProfileActions expects.
     */
    constructor(
        state: AppState,
        onClick: Function0<*>,
        onChange: Function1<*, *>,
        changed: Int
    ) : this(state, onClick, onChange, changed, 4)

    /**
     * Fixes switchId 14 and stores content first, as DrawerContent's branch reads it.
     */
    constructor(
        drawerModel: NavDrawerModel,
        modifier: Modifier.Companion,
        content: DispatchLambda,
        changed: Int
    ) : this(content, drawerModel, modifier, changed, 14)

    /**
     * Fixes switchId 15, which reaches Tabs through the default branch; mask is dropped.
     */
    constructor(
        tabState: TabState,
        modifier: Modifier.Companion,
        palette: TabPalette,
        changed: Int,
        mask: Int
    ) : this(tabState as Any?, modifier, palette, changed, 15)

    override fun invoke(
        composer: Composer,
        ignored: Int
    ) {
        // Any switchId below 0 or above 14 reaches Tabs.
        when (switchId) {

            // Here or 1 is applied after v_2.a0, while the named cases apply it to changed first.
            0 -> (first as DispatchLambda).invoke(second, third, composer, v_2.a0(changed) or 1)
            // The stored object receives the call, with second passed untyped and third as the
            // composable content.
            1 -> (first as SaveableStateStore).SaveableStateProvider(second, third as Function2<Composer, Int, Unit>, composer, v_2.a0(changed or 1))
            2 -> QueryResults(first as DataSource, second as Query, third as ActionDispatchLambda, composer, v_2.a0(changed or 1))
            3 -> ProfileHeader(first as ProfileInfo, second as AppState, third as DisplayOptions, composer, v_2.a0(changed or 1))
            4 -> ProfileActions(first as AppState, second as Function0<*>, third as Function1<*, *>, composer, v_2.a0(changed or 1))
            5 -> DateTimeField(first as LocalDateTime, second as TimeFormat, third as ProfileEditCallback, composer, v_2.a0(changed or 1))
            6 -> LabeledField(first as String, second as FieldValue, third as ActionDispatchLambda, composer, v_2.a0(changed or 1))
            7 -> CategoryList(first as ArrayList<*>, second as Category, third as NavigationAction, composer, v_2.a0(changed or 1))
            // Cases 8, 10 and the default branch pass changed as an ordinary argument and give
            // v_2.a0 a fixed constant.
            8 -> HistoryRow(changed, first as String, second as String, third as LocalDateTime, composer, v_2.a0(4097))
            9 -> EntryDetails(first as ItemDetails, second as Entry, third as NavigateToGroupLambda, composer, v_2.a0(changed or 1))
            10 -> AmountRow(changed, first as String, second as String, third as Double?, composer, v_2.a0(7))
            11 -> BackupItem(first as Backup, second as NavigationAction, third as BackupRestoreAction, composer, v_2.a0(changed or 1))
            12 -> ImagePreview(first as Modifier.Companion, second as ByteArray, third as FormStateUpdater, composer, v_2.a0(changed or 1))
            13 -> RestoreScreen(first as AppState, second as BackupConfig, third as BackupCallback, composer, v_2.a0(changed or 1))
            14 -> DrawerContent(second as NavDrawerModel, third as Modifier.Companion, first as DispatchLambda, composer, v_2.a0(changed or 1))

            else -> Tabs(first as TabState, second as Modifier.Companion, third as TabPalette, changed, composer, v_2.a0(9))
        }
    }
}
