package app.settings.backup

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import app.backup.MeasurementUnitsViewModel
import app.backup.MoreViewModel
import app.database.AppPurchaseInfo
import app.model.NoticeRegistry
import app.model.Section
import app.plist.ValueReader
import app.settings.units.MeasurementUnitsScreen
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit.SECONDS

/** The More tab: its sections as MainActivity loads them, the subscription row's title and a row's route. */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.destroy()
        ShadowLooper.idleMainLooper(1, SECONDS)
    }

    @Test
    fun aRunningSubscriptionIsShownAndARowOpensItsSetting() {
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
                composable("measurement_units") { MeasurementUnitsScreen(MeasurementUnitsViewModel(activity.application)) }
            }
        }
        Screen(activity).waitFor("Premium active").click("Measurement units").waitFor("Weight in kg")
    }
}
