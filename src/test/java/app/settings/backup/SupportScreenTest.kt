package app.settings.backup

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import app.backup.MoreViewModel
import app.database.AppPurchaseInfo
import app.model.NoticeRegistry
import app.model.Section
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** The More tab: its sections as MainActivity loads them and the subscription row's title (SettingsJobsTest sends the feedback mail). */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest : ActivityScreenTest() {
    /** Shows the More tab of an install whose subscription runs three more months. */
    private fun showMore(): Screen {
        // The sections as MainActivity loads them.
        NoticeRegistry.items.clear()
        (PropertyListParser.parse(activity.resources.openRawResource(R.raw.notices)) as NSArray).array
            .forEach { NoticeRegistry.items.add(Section(ValueReader(it as NSDictionary))) }
        val dao = BabyDatabase.getInstance(activity).babyDao()
        runBlocking(Dispatchers.IO) { dao.saveApp(AppPurchaseInfo(subscriptionExpirationDate = LocalDateTime.now().plusMonths(3))) }
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "more") {
                composable("more") { SupportScreen(nav, MoreViewModel(activity.application)) }
            }
        }
        return Screen(activity).waitFor("Premium active")
    }

    @Test
    fun aRunningSubscriptionIsShownAsPremiumActive() {
        showMore()
    }
}
