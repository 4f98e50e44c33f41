package app.feeding

import app.baby.feeding.FeedingRecord
import app.baby.feeding.FoodReaction
import app.baby.feeding.SleepRecord
import app.util.AppUtils
import androidx.work.WorkManager
import app.backup.PermissionPolicy
import app.profile.PreferenceStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The feeding jobs, each from the main screen through the Tools tab and the feeding screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FeedingJobsTest : MainScreenTest() {
    private val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    /** Stores [records] for Ada, then opens the feeding screen from the Tools tab and waits for [shown]. */
    private fun feeding(vararg records: FeedingRecord, trial: Boolean = true, shown: String = "Last feeding"): Screen {
        val screen = start(trial)
        runBlocking(Dispatchers.IO) {
            val (child, device) = db.babyDao().run { currentChild!!.guid to currentDevice!!.guid }
            db.feedingDao().insertRecords(*records.onEach { it.childGUID = child; it.deviceGUID = device })
        }
        val tool = "Breast, bottle and solid feedings, with a timer"
        // under load the first tap on the tab may come before the bar takes taps: tap again
        if (runCatching { screen.click("Tools").waitFor(tool) }.isFailure) screen.click("Tools").waitFor(tool)
        return screen.click(tool).waitFor(shown)
    }

    private fun Screen.icon(description: String): Screen {
        nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) }
            .config[SemanticsActions.OnClick].action!!()
        return this
    }

    /** Clicks the first clickable node after the one showing [text] (a button under its label). */
    private fun Screen.clickAfter(text: String): Screen {
        val all = nodes()
        all.drop(all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } })
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        return this
    }

    /** The top bar's Save, which goes back to the feeding screen. */
    private fun Screen.saveAndBack(): Screen = clickButton("Save").waitFor("Last feeding")

    private fun stored(): List<FeedingRecord> = runBlocking(Dispatchers.IO) {
        val guids = db.query("SELECT guid FROM FeedingRecord", null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        guids.map { db.feedingDao().getRecordByGuid(it)!! }
    }

    private fun record(hoursAgo: Long, setup: FeedingRecord.() -> Unit) =
        FeedingRecord(null, null).apply { date = LocalDateTime.now().minusHours(hoursAgo); setup() }

    /** A sleep of Ada started an hour ago and still running, with the stop-sleep-timer setting at [behavior]. */
    private fun runningSleep(behavior: Int): SleepRecord = runBlocking(Dispatchers.IO) {
        PreferenceStore.putIntPreference(behavior, activity, "pref_sleep_timer_behavior")
        SleepRecord(db.babyDao().currentChild!!.guid, db.babyDao().currentDevice!!.guid)
            .apply { date = LocalDateTime.now().minusHours(1) }.also { db.sleepRecordDao().insertRecords(it) }
    }

    private fun sleepRuns(): Boolean = runBlocking(Dispatchers.IO) { db.sleepRecordDao().getOngoingRecord() != null }

    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        throw AssertionError(what)
    }

    @Test fun theTimerEndsTheRunningSleepAndStopStoresTheFeedingThatTodaysListShows() {
        val screen = feeding()
        runningSleep(PermissionPolicy.ALWAYS.value)
        // START runs the left side; the right side's button switches to the right, keeping the left's time
        screen.clickButton("START").waitFor("Save").clickButton("Right breast")
        // the right side runs a second once its start is stored
        until("the right side does not run") { stored().singleOrNull()?.rightStartDate?.isBefore(LocalDateTime.now().minusSeconds(1)) == true }
        // its button again pauses it, keeping its time
        screen.clickButton("Right breast")
        until("the right side is not paused") { stored().single().let { it.rightPaused == true && it.rightDuration!! >= 1.0 } }
        screen.clickButton("Save").waitFor("Today")
        val feeding = stored().single()
        assertEquals(false, feeding.inProgress)
        assertNull(feeding.rightStartDate)
        assertEquals(true, feeding.usedRightSide)
        screen.waitFor(time.format(feeding.date)).waitFor("Right 00:0")
        // the stop-sleep-timer setting "always": a feeding started while the sleep timer runs ends the sleep
        assertFalse(sleepRuns())
    }

    @Test fun withTheSettingAskTheStartedFeedingAsksWhetherToEndTheSleep() {
        val screen = feeding()
        runningSleep(PermissionPolicy.ASK.value)
        screen.clickButton("START").waitFor("Save").waitFor("Keep the sleep timer running")
        assertTrue(sleepRuns())
        // "always" ends this sleep and becomes the setting
        screen.clickButton("Always stop the sleep timer")
        until("the sleep still runs") { !sleepRuns() }
        assertEquals(PermissionPolicy.ALWAYS.value, PreferenceStore.getIntPreference(activity, "pref_sleep_timer_behavior"))
        screen.waitGone("Keep the sleep timer running")
    }

    @Test fun askedAndKeptTheSleepRunsOnAndTheSettingStaysAsk() {
        val screen = feeding()
        runningSleep(PermissionPolicy.ASK.value)
        screen.clickButton("START").waitFor("Save").clickButton("Keep the sleep timer running").waitGone("Keep the sleep timer running")
        assertTrue(sleepRuns())
        assertEquals(PermissionPolicy.ASK.value, PreferenceStore.getIntPreference(activity, "pref_sleep_timer_behavior"))
    }

    @Test fun withTheSettingNeverTheStartedFeedingLeavesTheSleepRunning() {
        val screen = feeding()
        runningSleep(PermissionPolicy.NEVER.value)
        screen.clickButton("START").waitFor("Save")
        until("the feeding does not run") { stored().singleOrNull()?.inProgress == true }
        assertTrue(sleepRuns())
        assertFalse(screen.texts().contains("Keep the sleep timer running"))
    }

    @Test fun anUnpaidUserPastTheTrialGetsThePurchasePromptForTheTimer() {
        // the screen's view model reads the purchase state as it opens (until then it takes a trial)
        val screen = feeding(trial = false).idle().idle().idle().idle()
        screen.clickButton("START").waitFor("Adding records needs a premium membership.")
        assertEquals(emptyList<FeedingRecord>(), stored())
        screen.clickButton("OK").waitFor("Last feeding")
        // a side button of the idle row asks the same
        screen.clickButton("Left breast").waitFor("Adding records needs a premium membership.")
        assertEquals(emptyList<FeedingRecord>(), stored())
    }

    @Test fun aSideButtonOfTheIdleRowStartsAFeedingWithThatSideRunning() {
        feeding().clickButton("Left breast").waitFor("Save")
        val feeding = stored().single()
        assertEquals(true, feeding.inProgress)
        assertEquals(true, feeding.usedLeftSide)
        assertEquals(null, feeding.rightStartDate)
    }

    @Test fun aFeedingRunningWhenTheScreenOpensRunsOnAndItsSideButtonPausesIt() {
        val screen = feeding(record(0) { inProgress = true; usedLeftSide = true; leftStartDate = LocalDateTime.now().minusMinutes(2) }, shown = "Save")
        screen.clickButton("Left breast")
        until("the left side is not paused") { stored().single().let { it.leftPaused == true && it.leftDuration!! >= 120.0 } }
        screen.clickButton("Save").waitFor("Today")
        val feeding = stored().single()
        assertEquals(false, feeding.inProgress)
        assertNull(feeding.leftStartDate)
        assertTrue(feeding.leftDuration!! in 120.0..130.0)
    }

    @Test fun aRunningBottlesPauseButtonPausesItWithItsTimeAndResumesIt() {
        val screen = feeding(record(0) { inProgress = true; bottleStartDate = LocalDateTime.now().minusMinutes(2) }, shown = "Pause")
        screen.clickButton("Pause")
        until("the bottle is not paused") { stored().single().let { it.bottlePaused == true && it.bottleDuration!! >= 120.0 } }
        screen.waitFor("Resume").clickButton("Resume")
        until("the bottle does not run again") { stored().single().let { it.bottlePaused == null && it.bottleStartDate!!.isAfter(LocalDateTime.now().minusMinutes(1)) } }
    }

    @Test fun theRunningFeedingsNoteIsWrittenInTheNoteDialog() {
        val screen = feeding().clickButton("START").waitFor("Save").clickButton("Notes").waitFor("Done")
        screen.type(0, "hungry").clickButton("Done")
        // the dialog stores the note and closes; the running feeding shows it
        until("the note is not stored") { stored().single().notes == "hungry" && "Done" !in screen.texts() }
        screen.waitFor("hungry")
    }

    private fun syncIds() = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().map { it.id }

    @Test fun pullingTodaysListDownSyncs() {
        val screen = feeding(record(0) { leftDuration = 600.0 }).waitFor("Left 10:00")
        // the screen syncs as it opens; the pull starts another sync
        until("the screen does not sync as it opens") { syncIds().isNotEmpty() }
        val opened = syncIds()
        screen.pullDown("Left 10:00")
        until("the pull does not sync") { syncIds().let { it.isNotEmpty() && it != opened } }
    }

    @Test fun theHistoryShowsTheFeedingsOfThePeriod() {
        val day = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        val recent = record(24) { leftDuration = 600.0; notes = "after the nap" }
        val old = record(24 * 30) { rightDuration = 420.0 }
        val screen = feeding(recent, old).icon("Options").waitFor("History").click("History").waitFor(day.format(recent.date))
        // the last week, the history's first period, leaves out the feeding of a month ago
        assertFalse(screen.texts().any { day.format(old.date) in it })
        // a tap on the row (its start time) opens the feeding's editor
        screen.click(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(recent.date)).waitFor("after the nap")
    }

    @Test fun theSummaryTotalsTheBottlesOfThePeriod() {
        val screen = feeding(record(3) { bottleMetricAmount = 120.0; bottleBreastMilkUsed = true }, record(1) { bottleMetricAmount = 60.0; bottleFormulaMilkUsed = true })
        // each view draws, the amounts' and the feedings' charts too
        screen.icon("Options").waitFor("Summary").click("Summary").waitFor("Overview").click("Amount").idle()
            .click("Feedings").idle().click("Overview").waitFor(AppUtils.formatAmount(180.0, activity, true))
            // the total's breast milk and formula
            .waitFor("Breast milk ${AppUtils.formatAmount(120.0, activity, true)} · Formula ${AppUtils.formatAmount(60.0, activity, true)}")
    }

    @Test fun aBreastFeedingIsLoggedWithItsSideAndEdited() {
        val screen = feeding().icon("Add").waitFor("Timer").click("Timer").waitFor("Left side")
        screen.clickAfter("Left side").waitFor("Duration").clickButton("OK")
        screen.waitFor("15 min").type(0, "left only").saveAndBack().waitFor("Left 15:00")
        val saved = stored().single()
        assertEquals(900.0, saved.leftDuration!!, 0.0)
        assertEquals("left only", saved.notes)

        screen.click("Left 15:00").waitFor("left only").type(0, "sleepy").saveAndBack()
        assertEquals("sleepy", stored().single().notes)
    }

    @Test fun aBreastAndABottleFeedingAreDeletedFromTheirEditors() {
        val breast = record(1) { leftDuration = 600.0 }
        val bottle = record(2) { bottleMetricAmount = 90.0 }
        val screen = feeding(breast, bottle).click("Left 10:00").waitFor("Left side").clickButton("Delete").waitFor("Last feeding")
        val amount = AppUtils.formatAmount(90.0, activity, true)
        screen.click(amount).waitFor("Amount").clickButton("Delete").waitFor("Last feeding")
        until("the feedings are not removed") { stored().all { it.isRemoved == true } }
        screen.waitGone("Left 10:00").waitGone(amount)
    }

    @Test fun aBottleIsLoggedInMillilitresWithItsMilkAndShownInTheUnitOfTheDevice() {
        val screen = feeding().icon("Add").waitFor("Manual entry").click("Manual entry").waitFor("Amount")
        // the amount button opens the amount field above the notes
        screen.clickAfter("Amount").idle()
        assertEquals(screen.texts().toString(), 2, screen.nodes().count { SemanticsActions.SetText in it.config })
        screen.type(0, "4").clickButton("Breast milk").type(1, "after nap").saveAndBack()
        val saved = stored().single()
        // the amount is typed in fluid ounces (the default unit here) and stored in millilitres
        assertEquals(4 * 29.5735, saved.bottleMetricAmount!!, 0.01)
        assertEquals(true, saved.bottleBreastMilkUsed)
        assertEquals("after nap", saved.notes)
        // the logged bottle's time stands under "Last feeding"
        until("no last feeding") { java.util.Collections.indexOfSubList(screen.idle().texts(), listOf("Last feeding", time.format(saved.date))) >= 0 }
        val amount = AppUtils.formatAmount(saved.bottleMetricAmount, activity, true)
        screen.waitFor(amount).click(amount).waitFor("Amount").type(0, "half asleep").saveAndBack()
        assertEquals("half asleep", stored().single().notes)
    }

    @Test fun aSolidFoodIsLoggedWithItsReactionAndShown() {
        val screen = feeding().icon("Add").waitFor("Solids").click("Solids").waitFor("Liked it")
        screen.type(0, "Pear").click("Allergic").saveAndBack().waitFor("Pear")
        val saved = stored().single()
        assertEquals("Pear", saved.foodName)
        assertEquals(FoodReaction.ALLERGIC.code, saved.foodReaction)

        screen.click("Pear").waitFor("Liked it").type(0, "Pear puree").saveAndBack().waitFor("Pear puree")
        assertEquals("Pear puree", stored().single().foodName)
    }
}
