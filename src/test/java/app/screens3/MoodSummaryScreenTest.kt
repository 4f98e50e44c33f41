package app.screens3

import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.R
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.database.Child
import app.database.Device
import app.intent.MoodOverviewViewModel
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/** The mood summary (`mood_tracker_summary`): its totals list, one row a mood with its count. */
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class MoodSummaryScreenTest : ActivityScreenTest() {
    @Test fun aStoredMoodIsCountedInTheTotals() {
        // The moods as MainActivity loads them.
        ItemInfo.EMPTY = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.moods)) as NSArray)
            .array.map { ItemInfo(ValueReader(it as NSDictionary)) }
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) {
            val child = Child(true, "Ada", 0)
            val device = Device("phone", null, true, null, null)
            MultiEntityInsertAdapter(db, 4).insert(child)
            MultiEntityInsertAdapter(db, 3).insert(device)
            MultiEntityInsertAdapter(db, 22).insert(MoodRecord(child.guid, device.guid).apply {
                moodId = 2; duration = 600.0; date = LocalDateTime.now().minusHours(1)
            })
        }
        val viewModel = MoodOverviewViewModel(activity.application)
        activity.setContent {
            val totals by viewModel.moodSummaryFlow.collectAsState()
            NumberList(totals)
        }
        val texts = Screen(activity).waitFor("Calm").texts()
        // Each row: the mood's name, its amount line, its count. Calm (id 2) was felt once, Happy never.
        assertEquals(texts.toString(), "1", texts[texts.indexOf("Calm") + 2])
        assertEquals(texts.toString(), "0", texts[texts.indexOf("Happy") + 2])
    }
}
