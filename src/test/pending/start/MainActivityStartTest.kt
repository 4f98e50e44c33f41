package com.obreno.apps.baby

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.R
import app.baby.records.NamedItem
import app.growth.GrowthCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.time.LocalDate

/**
 * The start on a fresh install: MainActivity loads its tables from the raw files and shows the
 * welcome screen. Also the README's start command (`-Dtest=MainActivityStartTest`): it prints the
 * screen's text and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityStartTest {

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { collect(it) }

    @Test
    fun freshInstallShowsTheWelcomeScreenWithTheTablesLoaded() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val welcome = activity.getString(R.string.splash_hero_title)
        var shown = texts(root)
        // The launch state turns to the welcome graph once the store has not answered for a second
        // (real time, on the IO dispatcher).
        repeat(100) {
            if (welcome in shown) return@repeat
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            shown = texts(root)
        }
        println("Screen text: " + shown.joinToString(" | "))
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(png))
        File("target/start-screen.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(shown.toString(), welcome in shown)

        assertEquals("Fever", NamedItem.symptoms.first { it.id == 1 }.name)
        val birthWeight = GrowthCalculator.weightCurve(0, true)
        assertEquals(0.5, GrowthCalculator.percentile(0, 0, LocalDate.of(2024, 1, 1), 3.530203168, birthWeight), 1e-6)
    }
}
