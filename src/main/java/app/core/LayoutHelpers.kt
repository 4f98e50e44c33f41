@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import android.database.Cursor
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.room.RoomSQLiteQuery
import com.obreno.apps.baby.model.BabyDatabase_Impl
import C.*

/**
 * Hashes a `Dp` value into an accumulating hashCode.
 */
fun hashDp(hash: Int, multiplier: Int, value: Float): Int =
    (hash + androidx.compose.ui.unit.Dp(value).hashCode()) * multiplier

/**
 * Hashes a `Color` value into an accumulating hashCode.
 */
fun hashColor(value: Long, hash: Int, multiplier: Int): Int =
    (hash + Color(value.toULong()).hashCode()) * multiplier

/**
 * Passes two booleans to [C.t_2.p] and returns the result of [C.t_2.r].
 */
fun C.t_2.addBoolPair(first: Boolean, second: Boolean): C.J0_2? =
    also { it.p(first); it.p(second) }.r()

/**
 * Sets the measure policy and the resolved composition locals of a layout node
 * and returns the composite key hash setter.
 */
fun setLayoutNode(
    companion: androidx.compose.ui.node.ComposeUiNode.Companion,
    composer: C.p_2,
    measurePolicy: MeasurePolicy,
    localsComposer: C.p_2,
    locals: C.C0_2,
): ComposeUiNode.(Int) -> Unit {
    // The measure policy is applied before the composition locals. The key hash setter is returned
    // for the caller to apply, so this function never sets the key hash itself.
    RuntimeSupport.update(composer, companion.SetMeasurePolicy, measurePolicy)
    RuntimeSupport.update(localsComposer, companion.SetResolvedCompositionLocals, locals)
    return companion.SetCompositeKeyHash
}

/**
 * Sets the measure policy and the resolved composition locals of a layout node
 * and returns the composite key hash setter.
 */
fun setLayoutNodeInline(
    companion: androidx.compose.ui.node.ComposeUiNode.Companion,
    composer: C.t_2,
    measurePolicy: MeasurePolicy,
    localsComposer: C.t_2,
    locals: C.C0_2,
): ComposeUiNode.(Int) -> Unit {
    // This is the same sequence as setLayoutNode, taking the C.t_2 variant for both composers.
    RuntimeSupport.update(composer, companion.SetMeasurePolicy, measurePolicy)
    RuntimeSupport.update(localsComposer, companion.SetResolvedCompositionLocals, locals)
    return companion.SetCompositeKeyHash
}

/**
 * Closes the cursor, releases the query and creates a new one.
 */
fun closeAndReopen(
    cursor: Cursor,
    query: QuerySpec,
    text: String,
    count: Int,
    db: BabyDatabase_Impl,
): QuerySpec {
    // The cursor is closed before the old query is released. The replacement is created from count
    // and text.
    cursor.close()
    query.release()
    // refresh runs only after the new spec exists, and its result is discarded; the new spec is
    // what is returned.
    return RoomSQLiteQuery.acquire(text, count).also { db.refresh() }
}

/**
 * Creates a RowMeasurePolicy with spaced arrangement.
 */
fun rowMeasure(
    spacing: Float,
    arrangement: Arrangement,
    vertical: Alignment.Vertical,
    composer: C.t_2,
    id: Int,
): MeasurePolicy {
    val arr = arrangement
    // Spacing is taken in dp, so 8f gives spacedBy(8.dp).
    val spacedBy = arr.spacedBy(androidx.compose.ui.unit.Dp(spacing))
    return rowMeasurePolicy(spacedBy, vertical, composer, id)
}

/**
 * Stores a Dp inspector property and returns the inspector's properties.
 */
fun inspectDpProperty(
    value: Float,
    first: ValueElementSequence,
    second: String,
    third: InspectorInfo,
): ValueElementSequence {
    // The value is wrapped as Dp so it keeps its unit. The return value comes from third, not from
    // the sequence just written.
    first.set(second, androidx.compose.ui.unit.Dp(value))
    return third.properties
}

/**
 * Stores a Boolean inspector property and returns the inspector's properties.
 */
fun inspectBoolProperty(
    value: Boolean,
    first: ValueElementSequence,
    second: String,
    third: InspectorInfo,
): ValueElementSequence {
    first.set(second, value)
    return third.properties
}

/**
 * Gets a value from a Bundle by key; [bundle] and [value] must not be null.
 */
fun getBundleValue(
    bundle: Bundle,
    bundleName: String?,
    value: String,
    valueName: String?,
    key: String?,
): Any? = bundle.get(key)

/**
 * Concatenates three strings.
 */
fun concatStrings(first: String, second: String?, third: String?): String =
    StringBuilder(first).append(second).append(third).toString()

/**
 * Appends an integer and a string.
 */
fun StringBuilder.appendIntAndString(int: Int, str: String?): String =
    append(int).append(str).toString()

/**
 * Appends a boolean and a character.
 */
fun StringBuilder.appendBoolAndChar(bool: Boolean, char: Char): String =
    append(bool).append(char).toString()

/**
 * Creates a StringBuilder; [expected] must not be null.
 */
fun newBuilderChecked(expected: String, other: String?): StringBuilder =
    StringBuilder()

/**
 * Appends a float as Dp, followed by a string.
 */
fun appendDp(value: Float, builder: StringBuilder, format: String?) {
    // Dp formats its value with a ".dp" suffix, so 8f appends "8.0.dp".
    builder.append(androidx.compose.ui.unit.Dp(value).toString())
    builder.append(format)
}

/**
 * Calls [C.t_2.b0] with the group, then [C.t_2.b] with the key and the block.
 */
fun emitGroup(group: Int, composer: C.t_2, key: Int, content: Function2<*, *, *>) {
    // b0 always runs before b.
    composer.b0(group)
    composer.b(key, content)
}

/**
 * Appends a color as string, followed by a string.
 */
fun appendColor(value: Long, builder: StringBuilder, format: String?) {
    // The Long is reinterpreted bit for bit as the packed ULong, so negative values keep their
    // high bits.
    builder.append(Color(value.toULong()).toString())
    builder.append(format)
}

/**
 * Passes three booleans to [C.t_2.p].
 */
fun C.t_2.addBools(first: Boolean, second: Boolean, third: Boolean) {
    // The values are passed in argument order.
    p(first)
    p(second)
    p(third)
}

/**
 * Restores the canvas and sets the draw size.
 */
fun DrawContext.restoreCanvasSize(size: Size) {
    // restore must pair with an earlier save on the same canvas. The size is reset after the
    // canvas.
    canvas.restore()
    this.size = size
}

/**
 * Throws ClassCastException unless the value is null.
 */
fun checkNull(nullable: Any?) {
    // Null passes. Any non-null value throws.
    if (nullable != null) throw ClassCastException()
}

/**
 * Appends an integer followed by three strings.
 */
fun StringBuilder.appendAll(int: Int, first: String?, second: String?, third: String?) {
    append(int).append(first).append(second).append(third)
}

/**
 * Builds a message from an integer and three strings and fails with it.
 */
fun StringBuilder.failWithMessage(int: Int, first: String?, second: String?, third: String?) {
    append(int).append(first).append(second).append(third)
    // The throw that follows guarantees this function never returns normally, whatever fail does.
    RuntimeSupport.fail(toString())
    throw NullPointerException()
}

/**
 * Returns the name for the given position code.
 */
fun alignmentName(value: Int): String = when (value) {
    // Only codes 1 to 9 have names. Anything else, including 0, throws NullPointerException.
    1 -> "NONE"
    2 -> "LEFT"
    3 -> "TOP"
    4 -> "RIGHT"
    5 -> "BOTTOM"
    6 -> "BASELINE"
    7 -> "CENTER"
    8 -> "CENTER_X"
    9 -> "CENTER_Y"
    else -> throw NullPointerException()
}
