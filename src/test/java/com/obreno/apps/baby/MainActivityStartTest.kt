package com.obreno.apps.baby

import android.graphics.Bitmap
import app.R
import app.baby.records.NamedItem
import app.growth.GrowthCalculator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDate

/**
 * The start on a fresh install: MainActivity loads its tables from the raw files and shows the
 * welcome screen. Also the README's start command (`-Dtest=MainActivityStartTest`): it prints the
 * screen's text and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityStartTest : ActivityScreenTest(MainActivity::class.java) {
    @Test
    fun freshInstallShowsTheWelcomeScreenWithTheTablesLoaded() {
        val screen = Screen(activity)
        // The launch state turns to the welcome graph once the store has not answered for a second.
        screen.waitFor(activity.getString(R.string.splash_hero_title))
        println("Screen text: " + screen.texts().joinToString(" | "))
        val root = activity.window.decorView
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(png))
        File("target/start-screen.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals("Fever", NamedItem.symptoms.first { it.id == 1 }.name)
        val birthWeight = GrowthCalculator.weightCurve(0, true)
        assertEquals(0.5, GrowthCalculator.percentile(0, 0, LocalDate.of(2024, 1, 1), 3.530203168, birthWeight), 1e-6)
    }
}
