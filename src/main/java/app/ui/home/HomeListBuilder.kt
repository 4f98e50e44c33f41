package app.ui.home

import C.q0_2
import K.d_2
import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.lazy.LazyListScope
import app.alarm.ui.ListItemContent
import app.baby.ui.BatchSyncUIState
import app.baby.ui.SyncStatusUiState
import app.baby.viewmodel.BabyViewModel
import app.baby.viewmodel.HomeUIState
import app.baby.viewmodel.ListItem
import app.backup.BackupUiState
import app.billing2.LicenseStatus
import app.diary.edit.DiaryEditState
import app.locale.LocaleManager
import app.screens.CardItemRenderer
import app.sync.SyncManager
import app.sync.SyncState
import app.util.AppUtils
import java.util.Locale
import kotlin.jvm.internal.Lambda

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
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    /* invoke */
    override fun invoke(lazylist: LazyListScope) {
        // Items are added in call order, which is the on-screen order. The banner needs showBanner
        // set and the banner not dismissed.
        if (showBanner.value as Boolean && !(uiState.value as HomeUIState).isBannerDismissed) {
            lazylist.item(content = d_2(-19781623, CardItemRenderer(2, pinAlertState, viewModel), true))
        }
        // An extra card appears only when the status is EXPIRED.
        if ((subscriptionState.value as SyncStatusUiState).status == LicenseStatus.EXPIRED) {
            lazylist.item(content = d_2(1978119872, ListItemContent(1, viewModel), true))
        }
        val str = errorMessage.value as String?
        if (!(uiState.value as HomeUIState).didSeePinAlert && str != null) {
            lazylist.item(content = d_2(913152641, CardItemRenderer(3, str, viewModel), true))
        }
        if ((loadingState.value as BatchSyncUIState).isActive) {
            lazylist.item(content = d_2(-151814590, ListItemContentLambda(loadingState, navController, 0), true))
        }
        val destUiState = downloadProgress.value as BackupUiState
        val value = SyncManager.sharedManager
        if (
            AppUtils.getAppInstance().state == SyncState.IDLE
        ) {
            // Requires at least 10 unsynced items while sync is IDLE. For example, 25 total with
            // 15 synced gives 10 and shows the card, while 16 synced gives 9 and does not.
            if (destUiState.totalCount() - destUiState.syncedCount() >= 10) {
                lazylist.item(content = d_2(-1216781821, ListItemContentLambda(downloadProgress, navController, 1), true))
            }
        }
        lazylist.item(content = ChartView.content)
        // sections gates this block, yet the rows come from dataItems and extraItems.
        if ((sections.value as List<*>).isNotEmpty()) {
            lazylist.item(content = d_2(2013218244, ColumnContentLambda(dataItems, extraItems, subscriptionState, uiState, navController), true))
        }
        lazylist.item(content = d_2(531068645, ListItemContentLambda(navController, sections), true))
        lazylist.item(content = d_2(-533898586, ActionContentLambda(tags, subscriptionState, 0), true))
        LocaleManager.instance.value
        // Matching is case-sensitive, so only a lowercase "en" prefix adds this item.
        if (Locale.getDefault().language.startsWith("en", false)) {
            lazylist.item(content = d_2(948251013, ItemContentLambda(licenseState, 1), true))
        }
        lazylist.item(content = d_2(-1598865817, ItemContentLambda(deviceInfo, 0), true))
        val promo = promoBanner.value as DiaryEditState?
        if (promo != null) {
            lazylist.item(content = d_2(-116716218, CardItemRenderer(promo, uiState, 1), true))
        }
    }
}
