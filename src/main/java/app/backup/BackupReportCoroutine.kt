/*
 * Turns the current subscription status, the account row and the backup counts into the More
 * screen's state. It first sets the subscription row title and its two flags, then builds an
 * ordered nested map describing the app, the device, the backup and the subscription. loadMore
 * calls it on every combined emission. Both branches on status.ordinal must cover the same five
 * ordinals, and any other ordinal throws.
 */
package app.backup

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.billing.SubscriptionStatus
import app.billing2.PaywallState as SubscriptionInfo
import app.database.AppPurchaseInfo as AccountInfo
import kotlinx.coroutines.flow.update
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.TimeZone

internal suspend fun buildBackupReport(
    viewModel: MoreViewModel,
    subscription: SubscriptionInfo,
    account: AccountInfo?,
    backup: Pair<Int, Int>
) {
    // Without an account row nothing is written, so the screen keeps the previous report or the
    // initial values.
    if (account == null) return
    val context: Context = viewModel.getApplication()
    val status = subscription.status
    val defaultTitle = context.resources.getString(2131821391)
    val activeTitle = context.resources.getString(2131821090)
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
    // branches follow the ordinals of SubscriptionStatus
    val title = when (status.ordinal) {
        0 -> activeTitle
        1 -> context.resources.getString(2131821796)
        2 -> activeTitle
        // This branch needs a non-null expiration date; a null one makes the !! throw and ends the
        // report.
        3 -> String.format(
            context.resources.getString(2131820880),
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(account.subscriptionExpirationDate!!)
        )
        4 -> defaultTitle
        else -> throw NoWhenBranchMatchedException()
    }
    // The customer center is shown for every status except FREE and EXPIRED.
    val displayCustomerCenter = status != SubscriptionStatus.FREE && status != SubscriptionStatus.EXPIRED
    val isCareForLife = status == SubscriptionStatus.PAID
    viewModel.state.update {
        it.copy(
            subscriptionRowTitle = title,
            displayCustomerCenter = displayCustomerCenter,
            isCareForLife = isCareForLife
        )
    }

    val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val appPlist = linkedMapOf<String, Any>(
        "app" to account.guid,
        "device" to (viewModel.repository.getCurrentDevice()?.name ?: "N/A"),
        "locale" to Locale.getDefault().toString(),
        "timeZone" to TimeZone.getDefault().id,
        "version" to "${packageInfo.versionName} [${PackageInfoCompat.getLongVersionCode(packageInfo)}]",
        "machine" to "${Build.MANUFACTURER} ${Build.MODEL} (${Build.VERSION.SDK_INT})"
    )
    // The pair's first value is reported as the total and its second as the synced count.
    val backupInfo = linkedMapOf<String, Any>(
        "synced" to backup.second,
        "total" to backup.first
    )
    // initializes the lazily created sync info
    viewModel.syncInfo
    backupInfo["lastSync"] = "N/A"
    appPlist["backup"] = backupInfo
    appPlist["subscription"] = linkedMapOf(
        "state" to when (status.ordinal) {
            0 -> "trial"
            1 -> "life"
            2 -> "active"
            3 -> "expired"
            4 -> "free"
            else -> throw NoWhenBranchMatchedException()
        },
        "expiration" to (account.subscriptionExpirationDate?.let { formatter.format(it) } ?: "N/A")
    )
    // This update is separate from the first, so collectors may see the new title before the new
    // map. The whole map sits under a single "app" key.
    viewModel.state.update { it.copy(appPlist = mapOf("app" to appPlist)) }
}
