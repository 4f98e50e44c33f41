/*
 * Runs the app's main screen under Robolectric and checks each tab's content: records on home,
 * each tool's tracker, the More rows and their send intents, the rating card and the review
 * reminder timed by stored preferences, the backup banner and the sync error against a local stub
 * sync server, WorkManager syncs started by pulls, and the pattern chart's drawn colours. Helpers
 * read the current child and device, retry a tab tap, poll for a started activity or a condition,
 * and read the window's pixels. The tests that use the stub point the sync base URL at it through
 * a system property and stop it in finally.
 */
package app.ui.home

import androidx.compose.ui.semantics.SemanticsActions
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.R
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.baby.feeding.FeedingRecord
import app.baby.feeding.SleepRecord
import app.baby.records.GrowthRecord
import app.profile.PreferenceStore
import app.theme.AppColors
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import app.database.AppPurchaseInfo
import app.sync.SyncState
import app.util.AppUtils
import app.sync.ServiceFactory
import com.obreno.apps.baby.QueuedSync
import org.robolectric.shadows.ShadowLooper
import stubs.syncserver.SyncServer
import java.net.URI
import java.util.concurrent.TimeUnit
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The main screen's tabs: home's day of records, the Tools list, the More notices and the pattern chart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeJobsTest : MainScreenTest() {
    /** MainActivity loads the notices (R.raw.notices) as it starts. */
    @Before
    fun startMainActivity() {
        // Creating and destroying a MainActivity runs its start-up loading once before each test's
        // own screen.
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
    }

    /**
     * Pairs the current child's guid with the current device's guid; throws if either is missing.
     */
    private fun guids(): Pair<String, String> =
        runBlocking(Dispatchers.IO) { db.babyDao().getCurrentChild()!!.guid to db.babyDao().getCurrentDevice()!!.guid }

    /** Under load the first tap on a tab may come before the bar takes taps: tap again. */
    private fun Screen.tab(tab: String, shows: String): Screen =
        if (runCatching { click(tab).waitFor(shows) }.isSuccess) this else click(tab).waitFor(shows)

    /**
     * Idles the screen up to 100 times until the shadow activity reports a started intent;
     * firstNotNullOf throws if none comes.
     */
    private fun startedIntent(): Intent =
        (1..100).firstNotNullOf { Screen(activity).idle(); shadowOf(activity).nextStartedActivity }

    @Test
    fun homeShowsTodaysRecordsInTheSummaryAndTheTimeline() {
        val screen = start()
        val (child, device) = guids()
        // Today, so that it is in both windows (the last 24 hours and since midnight)
        val at = LocalDateTime.now().let { now -> maxOf(now.minusMinutes(30), now.toLocalDate().atStartOfDay().plusSeconds(1)) }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(child, device).apply { date = at; type = DiaperType.WET.code; notes = "new size" })
            db.sleepRecordDao().insertRecords(SleepRecord(child, device).apply { date = at; startTime = at.plusMinutes(20); notes = "after the bath" })
        }
        // Both records' notes must appear on home.
        screen.waitFor("Last diaper").waitFor("new size").waitFor("after the bath")
    }

    @Test
    fun theHomeOfAnInstallWhoseTrialEndedShowsItsExpiredCardWhichOpensTheOffer() {
        // the trial ended yesterday: the status is EXPIRED, and the home list adds its expired card
        runBlocking(Dispatchers.IO) { db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().minusDays(1))) }
        // Room tells the home the App row a moment after the start
        val screen = start(trial = false).also { screen -> repeat(40) { screen.idle(); Thread.sleep(50) } }.waitFor("Tips")
        // The expired card opens the paywall message, and OK closes it.
        screen.waitFor("premium membership has ended").click("premium membership has ended")
        screen.waitFor(activity.getString(R.string.paywall_add_record_message)).clickButton("OK")
        screen.waitGone(activity.getString(R.string.paywall_add_record_message))
    }

    @Test
    fun aTrackersCardOnTheHomeOpensTheTracker() {
        val screen = start()
        val (child, device) = guids()
        // in one transaction, whose end tells Room's observers
        runBlocking(Dispatchers.IO) {
            db.runInTransaction(Runnable { MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(child, device).apply { date = LocalDateTime.now().minusMinutes(5); type = DiaperType.WET.code }) })
        }
        screen.waitFor("Last diaper").click("Last diaper").waitFor("Ada's diapers")
    }

    @Test
    fun homeShowsTheTipsOfTheChildsAge() {
        val screen = start()
        // The first scrollable node is scrolled 5000 px down through its semantics action, so the
        // tips at the end of home get laid out.
        screen.nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 5000f)
        // Ada, born in May 2025, is past the table's weeks: its last section's tips
        screen.waitFor("Talk to your baby").waitFor("Tummy time")
    }

    @Test
    fun eachToolOpensItsTracker() {
        val screen = start()
        // Each pair maps a Tools row to a text its tracker shows.
        listOf(
            "Breast, bottle and solid feedings" to "Last feeding", "When and how long she sleeps" to "START",
            "Wet and dirty diapers" to "Ada's diapers", "Pumping sessions and amounts" to "Last pumping",
            "Tummy time, play, bath and more" to "Recent activity", "How she feels through the day" to "Recent moods",
        ).forEach { (row, tracker) ->
            screen.tab("Tools", row).click(row).waitFor(tracker)
            // Back leaves the tracker so the next pass can tap Tools again.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun aTabTappedAgainIsNotStackedSoBackReturnsHome() {
        val screen = start()
        // Tools is tapped a second time while it is already shown; a single back press must then
        // return to home.
        screen.tab("Tools", "How she feels through the day").clickButton("Tools").idle()
        activity.onBackPressedDispatcher.onBackPressed()
        screen.waitGone("How she feels through the day").waitFor("Tips")
    }

    @Test
    fun moreListsTheNoticesAndARowOpensItsSetting() {
        // More lists Tell a friend and Send feedback, and Measurement units opens its setting,
        // which shows Weight in kg.
        start().tab("More", "Tell a friend").waitFor("Send feedback").click("Measurement units").waitFor("Weight in kg")
    }

    @Test
    fun tellAFriendOffersTheInvitationMail() {
        start().tab("More", "Tell a friend").click("Tell a friend")
        // The mail intent is carried in the started intent's EXTRA_INTENT.
        val mail = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(activity.getString(R.string.email_tell_a_friend_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun sendFeedbackMailsTheDiagnostics() {
        start().tab("More", "Send feedback").click("Send feedback")
        val mail = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        // Exactly one recipient is expected, the address taken from the app's resource.
        assertEquals(activity.getString(R.string.conf_email_app_report), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The body must include a version line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!, "Version: " in mail.getStringExtra(Intent.EXTRA_TEXT)!!)
        // the attachment: the diagnostics plist, through the app's file provider
        assertEquals("com.obreno.apps.baby.fileprovider", mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)
        // The attachment file must exist in the cache and must not be empty.
        assertTrue(File(activity.cacheDir, "diagnostics/diagnostics.plist").length() > 0)
    }

    @Test
    fun theRatingCardShowsAfterTwoWeeksAndFiveLaunchesAndRateOpensTheStore() {
        // 15 days passes the two-week wait, and a stored count of 4 leaves one more launch to
        // reach five.
        PreferenceStore.putDateTimePreference(RuntimeEnvironment.getApplication(), "pref_first_launch_date", LocalDateTime.now().minusDays(15))
        PreferenceStore.putIntPreference(4, RuntimeEnvironment.getApplication(), "pref_launch_count")
        // The fifth launch
        Robolectric.buildActivity(MainActivity::class.java).create().start().resume().pause().stop().destroy()
        val screen = start().waitFor("Like the app?").click("Rate now")
        // Rate now opens the store's market URI for the app's package.
        assertEquals("market://details?id=com.example.app", startedIntent().dataString)
        // Rating records the app's version string under r-version.
        assertEquals("1.7 [155]", PreferenceStore.getInstance().getStringPreference(activity, "r-version"))
        (1..100).first { Thread.sleep(50); "Like the app?" !in screen.idle().texts() }
    }

    @Test
    fun theRatingCardWaitsTwoWeeks() {
        // Nine launches but only 13 days, so the time threshold alone holds the card back.
        PreferenceStore.putDateTimePreference(RuntimeEnvironment.getApplication(), "pref_first_launch_date", LocalDateTime.now().minusDays(13))
        PreferenceStore.putIntPreference(9, RuntimeEnvironment.getApplication(), "pref_launch_count")
        Robolectric.buildActivity(MainActivity::class.java).create().start().resume().pause().stop().destroy()
        val screen = start()
        // A fixed second gives the card the time to appear if it would.
        Thread.sleep(1000)
        assertTrue(screen.idle().texts().toString(), "Like the app?" !in screen.texts())
    }

    @Test
    fun theReviewReminderComesFiveDaysAfterTheRatingCardWasAnswered() {
        // The card was answered six days ago, past the five-day wait, so home records the reminder
        // under r-review.
        PreferenceStore.putDateTimePreference(RuntimeEnvironment.getApplication(), "r-action", LocalDateTime.now().minusDays(6))
        start()
        until("the reminder recorded") { PreferenceStore.getDateTimePreference(activity, "r-review") != null }
    }

    @Test
    fun theReviewReminderWaitsFiveDays() {
        // Four days after the answer is still inside the five-day wait.
        PreferenceStore.putDateTimePreference(RuntimeEnvironment.getApplication(), "r-action", LocalDateTime.now().minusDays(4))
        start()
        repeat(60) { Thread.sleep(50); ShadowLooper.idleMainLooper() }   // past the reminder's 2 s
        assertEquals(null, PreferenceStore.getDateTimePreference(activity, "r-review"))
    }

    @Test
    fun theBackupBannerCountsTheRecordsNotYetSyncedAndOpensBackup() {
        // The banner shows while no sync runs (HomeListBuilder): the home's opening sync, which the server refuses, ends first
        val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { URI(it).port } ?: 0)
        // The stub reuses the port of any earlier stub the property names; the property now names
        // this stub.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        // the process's batch bookkeeping outlives an earlier test's home, whose opening sync never ended
        AppUtils.getAppInstance().state = SyncState.IDLE
        // The home starts while the stub runs, and finally stops the stub even if a wait fails.
        val screen = try {
            start(trial = false).waitFor("Syncing").also {
                // No purchase and a subscription that ended a month ago, so the stub refuses the
                // sync.
                runBlocking(Dispatchers.IO) { db.babyDao().saveApp(AppPurchaseInfo(false, null, LocalDateTime.now().minusMonths(1))) }
                // The queued sync is run to a failure result, so the opening sync ends before the
                // banner is expected.
                QueuedSync.run(activity, ListenableWorker.Result.failure())
            }
        } finally {
            server.stop()
        }
        val (child, device) = guids()
        // in one transaction, whose end tells Room's observers (the adapter's insert alone does not)
        runBlocking(Dispatchers.IO) {
            db.runInTransaction(Runnable {
                // Ten wet diapers, one to ten minutes old, none of them synced, so the banner
                // counts 0 of 10.
                repeat(10) { db.diaperRecordDao().insertionAdapter.insert(DiaperRecord(child, device).apply { type = DiaperType.WET.code; date = LocalDateTime.now().minusMinutes(it + 1L) }) }
            })
        }
        screen.waitFor("Last diaper").waitFor("0 of 10 records synced").click("records synced").waitFor("not yet backed up")
    }

    /**
     * Ids of the work enqueued under the unique name sync; get() blocks until WorkManager answers.
     */
    private fun syncIds() = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().map { it.id }

    /**
     * Up to 100 rounds of a 50 ms sleep plus idling the main looper; fails with what if done never
     * holds.
     */
    private fun until(what: String, done: () -> Boolean) =
        assertTrue(what, (1..100).any { Thread.sleep(50); ShadowLooper.idleMainLooper(); done() })

    @Test
    fun aPullWhoseSyncTheServerRefusesShowsTheSyncErrorDialog() {
        // The app builds its sync service once per process: a server takes the port of an earlier one.
        val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { URI(it).port } ?: 0)
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        try {
            val screen = start(trial = false)
            // no purchase, and a subscription that ended a month ago: the server answers 491
            runBlocking(Dispatchers.IO) { db.babyDao().saveApp(AppPurchaseInfo(false, null, LocalDateTime.now().minusMonths(1))) }
            // the home syncs as it opens; the pull starts another sync and waits for its end
            until("the home does not sync as it opens") { syncIds().isNotEmpty() }
            // the syncs of the opening (and of the App row's change) are queued before the pull
            repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
            // The sync ids after the opening, which the pull must change.
            val opened = syncIds()
            screen.pullDown("Recent activity")
            // A non-empty id list that differs from the opening's marks the pull's own sync.
            until("the pull does not sync") { syncIds().let { it.isNotEmpty() && it != opened } }
            // Running the queued sync to failure ends the refused sync, which brings up the sync
            // error dialog.
            QueuedSync.run(activity, ListenableWorker.Result.failure())
            screen.waitFor(activity.getString(R.string.sync_error_title))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPullOnTheGrowthTrackerSyncs() {
        val screen = start()
        val (child, device) = guids()
        // Yesterday at 9:07, so the tracker lists the record under that short time, where the pull
        // starts.
        val at = LocalDate.now().minusDays(1).atTime(9, 7)
        runBlocking(Dispatchers.IO) { db.growthRecordDao().insertGrowthRecords(GrowthRecord(child, device).apply { date = at; weight = 8.3 }) }
        screen.tab("Health", "Growth").click("Growth").waitFor("Ada's growth")
        // the tracker syncs as it opens; the pull (RefreshLauncher) starts another sync
        until("the tracker does not sync as it opens") { syncIds().isNotEmpty() }
        val opened = syncIds()
        screen.pullDown(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(at))
        until("the pull does not sync") { syncIds().let { it.isNotEmpty() && it != opened } }
    }

    /** The window's pixels as drawn now. */
    private val width get() = activity.window.decorView.width

    /**
     * Draws the decor view into an ARGB_8888 bitmap and returns its pixels row by row, width to a
     * row, so row y starts at index y × width.
     */
    private fun drawn(): IntArray {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        return IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePatternChartDrawsStoredSleepsAndFeedings() {
        val screen = start()
        val (child, device) = guids()
        val day = LocalDate.now().minusDays(1)
        runBlocking(Dispatchers.IO) {
            // A 30-minute feeding and an hour's sleep, both yesterday, so the chart's row for that
            // day holds both colours.
            db.feedingDao().insertRecords(FeedingRecord(child, device).apply { date = day.atTime(9, 30); endDate = day.atTime(10, 0) })
            // a sleep runs from its date to its startTime
            db.sleepRecordDao().insertRecords(SleepRecord(child, device).apply { date = day.atTime(13, 0); startTime = day.atTime(14, 0) })
        }
        // The chart labels each day in MMM d form, in the default locale.
        val label = DateTimeFormatter.ofPattern("MMM d").format(day)
        screen.tab("Tools", "Pattern chart").click("Pattern chart").waitFor(label)
        // the day's row: its date label and, beside it, its bar
        fun row(): IntArray {
            // The label node's window bounds give the row's top and bottom.
            val bounds = screen.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.boundsInWindow
            // Whole window-wide rows are cut out: with a width of 1000, top 100 and bottom 140
            // take indices 100,000 up to 140,000, which is 40 rows.
            return drawn().let { all -> all.copyOfRange(bounds.top.toInt() * width, bounds.bottom.toInt() * width) }
        }
        // Both colours are compared as ARGB ints, the form the bitmap's pixels take.
        val bands = listOf(AppColors.sleepColor.toArgb(), AppColors.feedingColor.toArgb())
        // Up to 40 rounds of idling and drawing until the row holds both colours; otherwise the
        // last row read goes to the asserts, which name each missing band.
        val pixels = (1..40).asSequence().map { screen.idle(); row() }.firstOrNull { p -> bands.all { it in p } } ?: row()
        assertTrue("no sleep band", bands[0] in pixels)
        assertTrue("no feeding band", bands[1] in pixels)
    }
}
