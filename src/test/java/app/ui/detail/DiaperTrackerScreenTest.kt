package app.ui.detail

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import app.baby.feeding.DiaperType
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.diaper.DiaperTrackerViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The diaper tracker (CompositionScreens.FeedContent) with its real view model and database. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class DiaperTrackerScreenTest : ActivityScreenTest() {
    private val app = activity.application
    private val db = BabyDatabase.getInstance(app)

    @Test fun quickAddingAWetDiaperStoresItAndTodaysListShowsIt() {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            // an unpaid install within its trial may add records
            db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().plusDays(7)))
        }
        activity.setContent { FeedContent(NavHostController(activity), DiaperTrackerViewModel(app)) }
        val screen = Screen(activity).waitFor("No records yet").idle()

        // the wet type's select button shows its badge "W"
        screen.nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "W" } && SemanticsActions.OnClick in n.config
        }.config[SemanticsActions.OnClick].action!!.invoke()

        val stored = (0 until 200).firstNotNullOfOrNull {
            runBlocking(Dispatchers.IO) { db.diaperRecordDao().getRecordsBetween(LocalDateTime.now().minusDays(1), LocalDateTime.now().plusDays(1)) }
                .takeIf { it.isNotEmpty() } ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null }
        }!!.single()
        assertEquals(DiaperType.WET.code, stored.type)
        // today's list shows it with its time
        screen.waitFor(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(stored.date))
    }
}
