package com.obreno.apps.baby

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Reads and drives an activity's Compose screen through its semantics, as a person would. With
 * [layout], each read first lays the screen out, as Compose's own test rule does: Robolectric draws
 * no window, and Compose lays out a change below a parent of fixed size (in MainActivity, everything
 * below MainContent's full-size Surface) only as the window draws, so a screen that a navigation
 * brings in would stay unplaced and a lazy list would compose no rows.
 */
class Screen(private val activity: Activity, private val layout: Boolean = false) {

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** The activity's window and the windows over it (dialogs, bottom sheets, popups). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }.getOrDefault(listOf(activity.window.decorView))

    /** Every node, merged as the screen reader sees them (a button holds its label). */
    fun nodes(): List<SemanticsNode> =
        windows().flatMap { composeRoots(it) }.onEach { if (layout) it.measureAndLayoutForTest() }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }

    /**
     * Runs the main looper for 100 ms. With [layout], the screen is laid out after each task, as a
     * window lays out each frame right after composing it (a list's first layout comes before the
     * state its screen composes next).
     */
    private fun frames() {
        if (!layout) return ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + 100
        while (looper.nextScheduledTaskTime.toMillis().let { it != 0L && it <= end }) {
            looper.runOneTask()
            windows().flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
        }
        ShadowLooper.idleMainLooper(maxOf(0, end - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS)
    }

    private fun textOf(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(): List<String> = nodes().flatMap { textOf(it) }

    /** Lets the main looper and the app's background work run until [done] holds (or 20 s pass). */
    private fun waitOn(failure: () -> String, done: () -> Boolean): Screen {
        repeat(200) {
            if (done()) return this
            Thread.sleep(100)
            frames()
        }
        assertTrue(failure(), done())
        return this
    }

    /** Waits until [text] shows. */
    fun waitFor(text: String): Screen = waitOn({ "'$text' not in " + texts() }) { texts().any { text in it } }

    /** Waits until no text holds [text]. */
    fun waitGone(text: String): Screen = waitOn({ "'$text' still in " + texts() }) { texts().none { text in it } }

    /** Runs the main looper for half a second (not once a screen animates for ever, e.g. a spinner). */
    fun idle(): Screen {
        repeat(5) { Thread.sleep(100); frames() }
        return this
    }

    private fun node(text: String): SemanticsNode = nodes().first { n -> textOf(n).any { text in it } }

    fun click(text: String): Screen {
        waitFor(text)
        node(text).config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    /** Clicks the clickable node whose text is exactly [text] (a button or tab, not a title that contains it). */
    fun clickButton(text: String): Screen {
        fun button() = nodes().firstOrNull { n -> textOf(n).any { it == text } && SemanticsActions.OnClick in n.config }
        // Waits, as waitFor does, for the button to show.
        var found = button()
        repeat(200) { if (found == null) { Thread.sleep(100); frames(); found = button() } }
        assertTrue("no button '$text' in " + texts(), found != null)
        found!!.config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    /** Clicks the nearest clickable node before the one showing [text] (its icon button). */
    fun clickBefore(text: String): Screen {
        val label = node(text)
        val siblings = label.parent!!.children
        siblings.take(siblings.indexOfFirst { it.id == label.id }).last { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    /** Types into the text field at [index] among the screen's editable fields. */
    fun type(index: Int, text: String): Screen {
        nodes().filter { SemanticsActions.SetText in it.config }[index]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        return this
    }

    /** Drags from the row showing [text] down by [px] pixels and lets go, as a person pulls the list. */
    fun pullDown(text: String, px: Float = 600f): Screen {
        val at = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } }.boundsInWindow.center
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(t, t + step * 16L, action, at.x, at.y + px * step / 20, 0)
            activity.window.decorView.dispatchTouchEvent(event); event.recycle()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..20).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 20)
        return this
    }
}
