package com.obreno.apps.baby

import app.R
import app.database.Child
import app.profile.PreferenceStore
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** First run: the welcome screen, the child's form and the disclaimer create the first child. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WelcomeTest : ActivityScreenTest(MainActivity::class.java) {
    @Test
    fun acceptingTheDisclaimerCreatesTheFirstChild() {
        val screen = Screen(activity)
        val getStarted = activity.getString(R.string.action_get_started)
        val accept = activity.getString(R.string.action_accept)
        screen.waitFor(getStarted).click(getStarted).waitFor(accept)
        // The accept button is enabled once the disclaimer is ticked; the next step shows a spinner,
        // so the main looper is left alone after the tap.
        screen.type(0, "Mia").clickBefore("I agree to the").idle().click(accept)

        val db = BabyDatabase.getInstance(activity.application)
        // The first child is the current one, whose records the main screen shows.
        var current: Child? = null
        repeat(100) { if (current == null) { Thread.sleep(100); current = runBlocking(Dispatchers.IO) { db.babyDao().currentChild } } }
        assertEquals("Mia", current?.firstName)
        assertTrue(PreferenceStore.getInstance().getBooleanPreferenceOrDefault(activity, "pref_did_accept_disclaimer", false))
    }
}
