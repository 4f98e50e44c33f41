package com.obreno.apps.baby

import app.R
import app.database.Child
import app.profile.PreferenceStore
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** First run: the welcome screen, the child's form and the disclaimer create the first child. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WelcomeTest {
    @Test
    fun acceptingTheDisclaimerCreatesTheFirstChild() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        val getStarted = activity.getString(R.string.action_get_started)
        val accept = activity.getString(R.string.action_accept)
        screen.waitFor(getStarted).click(getStarted).waitFor(accept)
        // The accept button is enabled once the disclaimer is ticked; the next step shows a spinner,
        // so the main looper is left alone after the tap.
        screen.clickBefore("I agree to the").idle().click(accept)

        val db = BabyDatabase.getInstance(activity.application)
        var children: List<Child?> = emptyList()
        repeat(100) { if (children.isEmpty()) { Thread.sleep(100); children = runBlocking(Dispatchers.IO) { db.babyDao().observeAllChildren().first().orEmpty() } } }
        assertEquals(listOf("Baby"), children.map { it!!.firstName })
        assertTrue(PreferenceStore.getInstance().getBooleanPreferenceOrDefault(activity, "pref_did_accept_disclaimer", false))
    }
}
