package app.navigation

import com.obreno.apps.baby.MainScreenTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main screen of an existing account (shown once the store has answered, so the test starts
 * there): the main graph's home above the bottom bar, whose tabs lead to the trackers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainGraphTest : MainScreenTest() {
    @Test
    fun theTabsLeadFromHomeToTheTrackers() {
        val screen = start(trial = false)
        screen.click("Tools").waitFor("Diapers").click("Diapers").waitFor("Ada's diapers")
        screen.click("Health").waitFor("Immunizations").click("Immunizations").waitFor("Open history")
    }
}
