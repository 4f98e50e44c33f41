/*
 * Library cases of the Compose runtime, navigation and kotlinx-serialization copies that had been
 * merged into app.core.DispatchLambda (frame callbacks, the recomposer, state records, the nav
 * controller, serial descriptors). The real libraries are used; this file is not built.
 */
package app.core

import android.content.Context
import android.os.Bundle
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import app.ui.LibraryMultiLambda
import app.state.StateObjectImpl
import app.core.StateHolder
import app.state.ConnectionHelper
import app.animation2.AnimationHelper
import app.animation2.StreamState
import app.json.decoding.DecodingHelper
import app.json.decoding.StateSaver
import app.database.DatabaseHelper
import app.navigation.Navigator
import androidx.navigation.NavOptions
import androidx.navigation.NavBackStackEntry
import app.navigation.NavBackStackEntryState
import app.navhost.createNavController
import app.backstack.BackStackEntryFactory
import app.sync.ReleasableLock
import app.descriptors.DescriptorImpl
import app.descriptors.DescriptorBuilder
import app.serialization.LoginActions
import app.serialization.AxisModel
import app.json.tree.JsonNode
import app.json.encoding.ModifierRenderer

/**
 * A one-argument function object. kind picks one action on target, applied to p1. Each case either
 * performs a side effect and returns Unit or returns a computed value, and an unknown kind returns
 * Unit.
 */
class LibraryDispatchLambda(
    val kind: Int,
    val target: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /** The navigation options of the kind 13 dispatcher. */
    var navOptions: NavOptions? = null

    /**
     * Builds the kind 13 dispatcher, which also carries the options passed to each navigate call.
     */
    constructor(navigator: Navigator, navOptions: NavOptions?) : this(13, navigator) {
        this.navOptions = navOptions
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 removes target's frame callback from the choreographer and ignores p1.
                ChoreographerFrameClock.choreographer.removeFrameCallback(target as FrameCallback)
                Unit
            }
            1 -> {
                // Kind 1 wraps the possibly null cause in a cancellation exception before shutting
                // the recomposer down.
                val cause = p1 as Throwable?
                val cancellationException = CancellationException("Recomposer effect job completed")
                cancellationException.initCause(cause)
                val recomposer = target as Recomposer
                // Under the state lock: if a runner job exists, the state becomes ShuttingDown,
                // the job is cancelled, the pending continuation is dropped and a completion
                // handler is attached. Otherwise the exception becomes closeCause and the state
                // goes straight to ShutDown.
                synchronized(recomposer.stateLock) {
                    val job = recomposer.runnerJob
                    if (job != null) {
                        recomposer.state.value = RecomposerState.ShuttingDown
                        job.cancel(cancellationException)
                        recomposer.workContinuation = null
                        job.invokeOnCompletion(LibraryMultiLambda(5, recomposer, cause)::invoke)
                    } else {
                        recomposer.closeCause = cancellationException
                        recomposer.state.value = RecomposerState.ShutDown
                    }
                }
                Unit
            }
            2 -> {
                (target as ReadRecorder).recordRead(p1)
                Unit
            }
            // Kinds 3, 4 and 5 write p1 into a float, int or long state through Number, so an Int
            // 2 becomes 2.0f. A non-number p1 throws ClassCastException.
            3 -> {
                (target as FloatStateImpl).floatValue = (p1 as Number).toFloat()
                Unit
            }
            4 -> {
                (target as IntStateImpl).intValue = (p1 as Number).toInt()
                Unit
            }
            5 -> {
                (target as LongStateImpl).longValue = (p1 as Number).toLong()
                Unit
            }
            6 -> {
                (target as MutableState).value = p1
                Unit
            }
            7 -> {
                // state objects are marked as read before they join the set
                if (p1 is StateObjectImpl) {
                    p1.recordReadIn(4)
                }
                (target as AnimationHelper).add(p1)
                Unit
            }
            8 -> {
                // Kind 8 restores a saved item state. p1 must be a StateHolder, or require throws.
                // A null value skips the saver, and the result is a new mutable state with the old
                // policy.
                val state: ReadableState = p1 as ItemState
                require(state is StateHolder)
                var restored: Any? = null
                if (state.value != null) {
                    restored = (target as StateSaver).restore(state.value!!)
                }
                mutableStateOf(restored, state.policy)
            }
            9 -> {
                // Kind 9 reports whether p1 can be saved; with no registry, every value counts as
                // savable.
                val registry = (target as DecodingHelper).registry
                registry?.canBeSaved(p1) ?: true
            }
            // Kind 10 returns the helper's item at index p1.
            10 -> {
                (target as DatabaseHelper).itemAt((p1 as Number).toInt())
            }
            11 -> {
                val connectionHelper = target as ConnectionHelper
                synchronized(connectionHelper.lock) {
                    // Kind 11 runs under the helper's lock; a missing connection state or host
                    // throws NullPointerException.
                    val connectionState = connectionHelper.connectionState!!
                    val host = connectionState.host!!
                    val connection = connectionState.connection
                    var streamState = connectionState.streamState
                    // the stream set is created lazily and registered for its host
                    if (streamState == null) {
                        streamState = StreamState()
                        connectionState.streamState = streamState
                        connectionState.streamsByHost.set(host, streamState)
                    }
                    // The stream state created above is stored on the connection state, so later
                    // calls reuse it instead of creating another.
                    connectionState.record(p1, connection, host, streamState)
                }
                Unit
            }
            // Kind 12 resumes target's suspended coroutine with Unit.
            12 -> {
                @Suppress("UNCHECKED_CAST")
                (target as CancellableContinuation<Unit>).resume(Unit)
                Unit
            }
            13 -> {
                // Kind 13 navigates to p1's destination with navOptions. It returns p1 itself when
                // the navigator lands on that destination and a new entry when it returns another
                // destination. It returns null when there is no destination or navigate returns
                // null.
                val backStackEntry = p1 as NavBackStackEntry
                var entry: Any? = null
                val destination = backStackEntry.destination
                if (destination != null) {
                    val navigator = target as Navigator
                    val navigated = navigator.navigate(destination, backStackEntry.arguments, navOptions, null)
                    if (navigated != null) {
                        if (navigated == destination) {
                            entry = backStackEntry
                        } else {
                            val navigatorState = navigator.state
                            // The new entry gets the old arguments plus the returned destination's
                            // defaults, and takes the controller's context, lifecycle state and
                            // view model.
                            val arguments = navigated.addInDefaultArgs(backStackEntry.arguments)
                            val controller = navigatorState.controller
                            entry = BackStackEntryFactory.create(
                                controller.context,
                                navigated,
                                arguments,
                                controller.hostLifecycleState,
                                controller.viewModel
                            )
                        }
                    }
                }
                entry
            }
            14 -> {
                // Kind 14 creates a controller for the Context in target and restores saved state
                // from a non-null Bundle; a null bundle gives a fresh controller.
                val bundle = p1 as Bundle?
                val controller = createNavController(target as Context)
                // restore the controller's saved navigation state
                if (bundle != null) {
                    bundle.setClassLoader(controller.context.classLoader)
                    controller.navigatorStateToRestore = bundle.getBundle("android-support-nav:controller:navigatorState")
                    controller.backStackToRestore = bundle.getParcelableArray("android-support-nav:controller:backStack")
                    val backStackStates = controller.backStackStates
                    // Existing back stack states are cleared so only the saved ones remain.
                    backStackStates.clear()
                    val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                    val ids = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                    if (destIds != null && ids != null) {
                        var index = 0
                        // Destination ids and id strings are paired by position, and the pairs are
                        // stored only when both arrays exist.
                        for (destId in destIds) {
                            controller.backStackMap[destId] = ids[index]
                            index++
                        }
                    }
                    val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (stateIds != null) {
                        for (id in stateIds) {
                            // Each saved id has its own bundle key. Ids with no array are skipped,
                            // and the others become a deque in saved order.
                            val states = bundle.getParcelableArray("android-support-nav:controller:backStackStates:$id")
                            if (states != null) {
                                val deque = ArrayDeque<NavBackStackEntryState>(states.size)
                                for (parcelable in states) {
                                    deque.addLast(parcelable as NavBackStackEntryState)
                                }
                                backStackStates[id] = deque
                            }
                        }
                    }
                    // A missing flag reads as false.
                    controller.deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                controller
            }
            // Kind 15 releases target's lock.
            15 -> {
                (target as ReleasableLock).release()
                Unit
            }
            20 -> {
                // Kind 20 describes element p1 as "name: serialName", so element "id" with serial
                // name "Int" gives "id: Int".
                val index = (p1 as Number).toInt()
                val descriptor = target as DescriptorImpl
                descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName
            }
            25 -> {
                // Kind 25 copies target's annotations onto the builder in p1.
                val builder = p1 as DescriptorBuilder
                builder.annotations = (target as LoginActions).annotations
                Unit
            }
            26 -> {
                // Kind 26 does what kind 20 does, for an AxisModel.
                val index = (p1 as Number).toInt()
                val axisModel = target as AxisModel
                axisModel.elementNames[index] + ": " + axisModel.elementDescriptorAt(index).serialName
            }
            27 -> {
                // Kind 27 puts the JSON node p1 under the renderer's last tag.
                val node = p1 as JsonNode
                val modifierRenderer = target as ModifierRenderer
                modifierRenderer.putElement(node, modifierRenderer.tags.last())
                Unit
            }
            else -> Unit
        }
    }
}
