package moodscreens

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.R
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.database.Child
import app.database.Device
import app.intent.MoodRecentViewModel
import app.intent.MoodTotalsViewModel
import app.plist.ValueReader
import app.screens3.ItemList
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** The mood tracker shows today's and the last three days' moods by name; the history all of them by day. */
@RunWith(RobolectricTestRunner::class)
class MoodScreensTest : ActivityScreenTest() {
    @Before fun moods() {
        // The moods list as MainActivity loads it.
        ItemInfo.EMPTY = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.moods)) as NSArray)
            .array.map { ItemInfo(ValueReader(it as NSDictionary)) }
        val db = BabyDatabase.getInstance(activity.application)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        fun mood(id: Int, note: String, daysAgo: Long) = MoodRecord(child.guid, device.guid).apply {
            moodId = id; notes = note; date = LocalDateTime.now().minusDays(daysAgo)
        }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.recordDao().insertRecords(mood(1, "after the bath", 0), mood(2, "in the pram", 1), mood(1, "last week", 7))
        }
    }

    @Test fun theTrackerShowsTodayAndTheLastThreeDays() {
        activity.setContent { MoodRecentScreens.MoodRecentContent(NavHostController(activity), MoodRecentViewModel(activity.application)) }
        val texts = Screen(activity).waitFor("in the pram").texts()
        assertEquals(2, texts.count { it == "after the bath" }) // today's and the recent list
        assertEquals(listOf("Calm"), texts.filter { it == "Calm" })
        assertEquals(0, texts.count { it == "last week" })
    }

    @Test fun theHistoryShowsEveryMood() {
        activity.setContent { ItemList(NavHostController(activity), MoodTotalsViewModel(activity.application)) }
        Screen(activity).waitFor("last week").waitFor("after the bath").waitFor("Happy")
    }
}
