@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST",
    "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE",
)
@file:OptIn(InternalComposeApi::class)

package C

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/*
 * Compose runtime names as the shrunk build left them in the UI written in Compose's compiled form
 * (explicit composer and changed-flag parameters). Each hands on to androidx.compose.runtime 1.7.6.
 * The callers reach the composer members below through `import C.*`.
 */

/** Composer, the interface the compiled composables take. */
typealias p_2 = Composer

/** The runtime's composer implementation (internal to the runtime): reached through [Composer]. */
typealias t_2 = Composer

/** MutableState, read and written through `value`. */
typealias q0_2 = MutableState<Any?>

/** State, read through `value` or `getValue()`. */
typealias x0_2 = State<Any?>

/** State, read through `value`. */
typealias t1_2 = State<Any?>

/** The composition locals in effect where a layout node is emitted. */
typealias C0_2 = CompositionLocalMap

/** The scope that endRestartGroup returns, given the block that recomposes it. */
typealias J0_2 = ScopeUpdateScope

/** Composer.Empty, what rememberedValue() answers when nothing is remembered yet. */
object o_2 {
    val a: Any = Composer.Empty
}

/** structuralEqualityPolicy(), the policy mutableStateOf uses by default. */
object i0_2 {
    val n: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

/** skipping: the composer may skip this group. */
fun Composer?.x(): Boolean = this!!.skipping

/** skipToGroupEnd(). */
fun Composer?.L() = this!!.skipToGroupEnd()

/** startReplaceGroup(key), closed by p(false). */
fun Composer?.R(key: Int) = this!!.startReplaceGroup(key)

/** startRestartGroup(key), closed by r(). */
fun Composer?.T(key: Int): Composer = this!!.startRestartGroup(key)

/** endRestartGroup(): the scope to give the block that recomposes the group, or null. */
fun Composer?.r(): ScopeUpdateScope? = this!!.endRestartGroup()

/** Ends the current node (true) or group (false). */
fun Composer?.p(isNode: Boolean) = if (isNode) this!!.endNode() else this!!.endReplaceGroup()

/** startReusableNode(), before createNode or useNode. */
fun Composer?.V() = this!!.startReusableNode()

/** createNode(factory), while inserting. */
fun <T> Composer?.l(factory: () -> T) = this!!.createNode(factory)

/** useNode(), when the node already exists. */
fun Composer?.e0() = this!!.useNode()

/** currentCompositionLocalMap. */
fun Composer?.m(): CompositionLocalMap = this!!.currentCompositionLocalMap

/** compoundKeyHash, the key hash of the current position. */
val Composer?.P: Int get() = this!!.compoundKeyHash

/** inserting: the group is new in this composition. */
val Composer?.O: Boolean get() = this!!.inserting

/** rememberedValue(), [o_2.a] when nothing is remembered. */
fun Composer?.G(): Any? = this!!.rememberedValue()

/** updateRememberedValue(value). */
fun Composer?.b0(value: Any?) = this!!.updateRememberedValue(value)

/** consume(local): the value of a composition local here. */
fun <T> Composer?.k(local: CompositionLocal<T>): T = this!!.consume(local)

/** changed(value) by equality. */
fun Composer?.f(value: Any?): Boolean = this!!.changed(value)

/** changedInstance(value) by identity. */
fun Composer?.h(value: Any?): Boolean = this!!.changedInstance(value)

/** changed(value) for an Int. */
fun Composer?.d(value: Int): Boolean = this!!.changed(value)

/** The block that recomposes a restart group, set on the scope that r() returns. */
var ScopeUpdateScope.d: ((Composer, Int) -> Unit)?
    get() = (this as RecomposeScopeImpl).block
    set(value) = updateScope(value!!)

/** The runtime's own statics under one shrunk name. */
object v_2 {
    /** updateChangedFlags: the changed flags a restarted group passes on. */
    fun a0(flags: Int): Int = updateChangedFlags(flags)

    /** Updater.set: applies [setter] with [value] to the node when the value is new. */
    fun <V> W(composer: Composer?, setter: ComposeUiNode.(V) -> Unit, value: V) =
        Updater<ComposeUiNode>(composer!!).set(value, setter)

    /** mutableStateOf(value, policy). */
    fun P(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> = mutableStateOf(value, policy)

    /** StateFlow.collectAsState() in compiled form. */
    fun <T> x(flow: StateFlow<T>, composer: Composer?, changed: Int): State<T> =
        composer.call { flow.collectAsState() }

    /** Flow.collectAsState(initial, context) in compiled form; bit 1 of [defaults] leaves out the context. */
    fun <T> w(flow: Flow<T>, initial: T, context: CoroutineContext?, composer: Composer?, changed: Int, defaults: Int): State<T> =
        composer.call { flow.collectAsState(initial, if (defaults and 2 != 0) EmptyCoroutineContext else context!!) }
}

/** The steps that emit a layout node (what Layout, Row, Column and Box do). */
object d_2 {
    /** Sets the measure policy and composition locals of the node; returns the key hash setter. */
    fun d(
        companion: ComposeUiNode.Companion,
        composer: Composer?,
        measurePolicy: MeasurePolicy,
        localsComposer: Composer?,
        locals: CompositionLocalMap,
    ): ComposeUiNode.(Int) -> Unit {
        Updater<ComposeUiNode>(composer!!).set(measurePolicy, companion.SetMeasurePolicy)
        Updater<ComposeUiNode>(localsComposer!!).set(locals, companion.SetResolvedCompositionLocals)
        return companion.SetCompositeKeyHash
    }

    /** The same as [d]. */
    fun e(
        companion: ComposeUiNode.Companion,
        composer: Composer?,
        measurePolicy: MeasurePolicy,
        localsComposer: Composer?,
        locals: CompositionLocalMap,
    ): ComposeUiNode.(Int) -> Unit = d(companion, composer, measurePolicy, localsComposer, locals)

    /** Remembers the key hash and applies [setter] with it. */
    fun p(hash: Int, composer: Composer?, value: Int, setter: ComposeUiNode.(Int) -> Unit) {
        composer!!.updateRememberedValue(hash)
        composer.apply(value, setter)
    }

    /** Ends two nodes or groups, then the restart group; returns its scope. */
    fun c(composer: Composer?, first: Boolean, second: Boolean): ScopeUpdateScope? {
        composer.p(first)
        composer.p(second)
        return composer.r()
    }

    /** Ends three nodes or groups. */
    fun r(composer: Composer?, first: Boolean, second: Boolean, third: Boolean) {
        composer.p(first)
        composer.p(second)
        composer.p(third)
    }
}

/** Runs composable [content] in the composition of this composer (compiled code calling a composable). */
fun <R> Composer?.call(content: @Composable () -> R): R = (content as (Composer, Int) -> R)(this!!, 0)

/** ComposedModifierKt.materializeModifier: the modifier with its composed parts resolved here (Composer.materialize). */
fun materializeModifier(composer: Composer?, modifier: Modifier): Modifier = composer!!.materialize(modifier)

/** The same, called on the composer. */
@JvmName("materializeModifierOn")
fun Composer?.materializeModifier(modifier: Modifier): Modifier = this!!.materialize(modifier)

/*
 * Compose's file facades that the compiled code calls with an explicit composer (Kotlin names the
 * functions, not their facades); each calls the composable in this composer's composition.
 */

object ComposedModifierKt {
    fun materializeModifier(composer: Composer?, modifier: Modifier): Modifier = composer!!.materialize(modifier)
}

object StringResources_androidKt {
    fun stringResource(id: Int, composer: Composer?, changed: Int): String =
        composer.call { androidx.compose.ui.res.stringResource(id) }
}

object VectorResources_androidKt {
    fun vectorResource(companion: ImageVector.Companion, id: Int, composer: Composer?, changed: Int): ImageVector =
        composer.call { companion.vectorResource(id) }
}

object RowKt {
    fun rowMeasurePolicy(
        arrangement: Arrangement.Horizontal,
        alignment: Alignment.Vertical,
        composer: Composer?,
        changed: Int,
    ): MeasurePolicy = composer.call { androidx.compose.foundation.layout.rowMeasurePolicy(arrangement, alignment) }
}

object ColumnKt {
    fun columnMeasurePolicy(
        arrangement: Arrangement.Vertical,
        alignment: Alignment.Horizontal,
        composer: Composer?,
        changed: Int,
    ): MeasurePolicy = composer.call { androidx.compose.foundation.layout.columnMeasurePolicy(arrangement, alignment) }
}
