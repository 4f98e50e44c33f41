/*
 * Fills the home screen's lazy list. The order of the item calls is the on-screen order, and most
 * items are added only when a state value allows them. Each State is read when the builder runs,
 * so a change to any state rebuilds the list. The item content comes from the case-indexed lambda
 * classes, which receive the states and the navigation controller.
 */
package app.ui.home

import androidx.compose.runtime.State as q0_2
import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.lazy.LazyListScope
import app.alarm.ui.ListItemContent
import app.baby.ui.BatchSyncUIState
import app.billing2.PaywallState as SyncStatusUiState
import app.baby.viewmodel.BabyViewModel
import app.baby.viewmodel.HomeUIState
import app.baby.viewmodel.ListItem
import app.backup.BackupUiState
import app.billing.SubscriptionStatus as LicenseStatus
import app.diary.edit.DiaryEntryEditState as DiaryEditState
import app.locale.LocaleManager
import app.screens.CardItemRenderer
import app.sync.BatchSyncManager as SyncManager
import app.sync.SyncState
import app.util.AppUtils
import java.util.Locale

internal class HomeListBuilder(
    private val showBanner: q0_2<*>,
    private val uiState: q0_2<*>,
    private val pinAlertState: q0_2<*>,
    private val viewModel: BabyViewModel,
    private val subscriptionState: q0_2<*>,
    private val errorMessage: q0_2<*>,
    private val loadingState: q0_2<*>,
    private val navController: J_2,
    private val downloadProgress: q0_2<*>,
    private val sections: q0_2<*>,
    private val dataItems: ArrayList<ListItem>,
    private val extraItems: ArrayList<ListItem>,
    private val tags: q0_2<*>,
    private val licenseState: q0_2<*>,
    private val deviceInfo: q0_2<*>,
    private val promoBanner: q0_2<*>
) : (LazyListScope) -> Unit {
    /* invoke */
    override fun invoke(lazylist: LazyListScope) {
        // The banner appears only when showBanner is true and the rate-us alert has not been
        // dismissed.
        if (showBanner.value as Boolean && !(uiState.value as HomeUIState).isRateUsAlertDismissed) {
            lazylist.item { CardItemRenderer(2, pinAlertState, viewModel)(this) }
        }
        // The expired-membership card appears only for the EXPIRED status.
        if ((subscriptionState.value as SyncStatusUiState).status == LicenseStatus.EXPIRED) {
            lazylist.item { ListItemContent(1, viewModel)(this) }
        }
        // The pin card needs both a message that is not null and an unseen pin alert.
        val str = errorMessage.value as String?
        if (!(uiState.value as HomeUIState).didSeePinAlert && str != null) {
            lazylist.item { CardItemRenderer(3, str, viewModel)(this) }
        }
        if ((loadingState.value as BatchSyncUIState).shouldDisplay) {
            lazylist.item { ListItemContentLambda(loadingState, navController, 0)(this) }
        }
        val destUiState = downloadProgress.value as BackupUiState
        val value = SyncManager.instance
        // The backup card is considered only while the app's sync state is IDLE.
        if (
            AppUtils.getAppInstance().state == SyncState.IDLE
        ) {
            // The card needs at least 10 unsynced entries. For example, 25 total and 15 synced
            // gives 10, so the card shows. With 16 synced, the difference is 9 and it stays
            // hidden.
            if (destUiState.totalCount() - destUiState.syncedCount() >= 10) {
                lazylist.item { ListItemContentLambda(downloadProgress, navController, 1)(this) }
            }
        }
        // The title header is always added, so every state produces at least two items.
        lazylist.item { ScreenComposables.AppTitleHeader() }
        if ((sections.value as List<*>).isNotEmpty()) {
            lazylist.item { ColumnContentLambda(dataItems, extraItems, subscriptionState, uiState, navController)(this) }
        }
        // The checklist item is added even when sections is empty. Only the column above depends
        // on that check.
        lazylist.item { ListItemContentLambda(navController, sections)(this) }
        lazylist.item { ActionContentLambda(tags, subscriptionState, 0)(this) }
        LocaleManager.instance.value
        // The check is case-sensitive and runs on the JVM default locale's language code, so "en"
        // matches and "EN" does not.
        if (Locale.getDefault().language.startsWith("en", false)) {
            lazylist.item { ItemContentLambda(licenseState, 1)(this) }
        }
        lazylist.item { ItemContentLambda(deviceInfo, 0)(this) }
        // The promo card shows only when the state holds a diary edit state.
        val promo = promoBanner.value as DiaryEditState?
        if (promo != null) {
            lazylist.item { CardItemRenderer(1, promo, uiState)(this) }
        }
    }
}
