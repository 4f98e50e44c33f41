/*
 * A flow collector whose emit behaviour is chosen by the integer state, with first and second
 * holding a downstream collector, counter, result holder or UI node. State 0 shifts press
 * interactions by an origin offset before forwarding them; states 3 to 6 wrap a downstream
 * collector to record its failure, drop the first value, stop at the first match or run an action
 * first. States 10 and 11 route interactions to ripples, a state layer or a hover layer, and any
 * other state counts presses in an IntRef to set a node's pressed flag. The secondary constructors
 * pick states 6, 4 and 5.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import agenda.HealthTrackerViewModel
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction.Cancel
import androidx.compose.foundation.interaction.PressInteraction.Press
import androidx.compose.foundation.interaction.PressInteraction.Release
import androidx.compose.foundation.interaction.b_2
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import app.baby.feeding.FeedingRecord
import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.baby.feeding.toFeedingType
import app.baby.records.TemperatureRecordWithDevice
import app.diary.TrendsRepository
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import com.obreno.apps.baby.model.BabyDatabase
import content.ContentNode
import events.Event
import events.EventListener
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.TimerPhase
import indication.HoverImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import mapping.toTemperatureRecordUIState
import ripple.IndicationNode
import ripple.PressOwner
import ripple.createRippleContainer
import sources.EventSource
import java.time.Duration
import java.time.LocalDateTime
import kotlin.jvm.internal.Ref

/*
 * Library internals that the shrunk build had merged into FlowCollectorWrapper: Compose's press
 * offsets (0), ripples and indication (10, 11, else) and kotlinx.coroutines' flow operators (3 to 6,
 * with their constructors). The app uses the real libraries (README, "Library copies"); this file
 * is not built.
 */
internal class LibraryFlowCollectorCases(val state: Int, val first: Any?, val second: Any?) : FlowCollector<Any?> {
    constructor(collector: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(6, collector, action)

    /**
     * The arguments are swapped on purpose: the collector becomes first and the counter second,
     * where emit reads them.
     */
    constructor(counter: Ref.IntRef, collector: FlowCollector<Any?>) : this(4, collector, counter)

    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(5, predicate, result)

    override suspend fun emit(value: Any?) {
        when (this.state) {
            0 -> {
                // Shift press positions by the origin offset and remap the matching release/cancel
                var interaction = value as Interaction
                val state = second as PressMap
                if (interaction is Press) {
                    // The original press is mapped to its shifted copy so a later release or
                    // cancel can be rewritten. Example: a press at (50, 40) with origin (10, 10)
                    // goes on at (40, 30).
                    val press = Press(interaction.pressPosition - state.origin)
                    state.presses[interaction] = press
                    interaction = press
                } else if (interaction is Cancel) {
                    // Release and cancel take their press out of the map; one whose press is not
                    // there is forwarded unchanged, as is any other interaction.
                    val press = state.presses.remove(interaction.press) as Press?
                    if (press != null) {
                        interaction = Cancel(press)
                    }
                } else if (interaction is Release) {
                    val press2 = state.presses.remove(interaction.press) as Press?
                    if (press2 != null) {
                        interaction = Release(press2)
                    }
                }
                (this.first as FlowCollector<Any?>).emit(interaction)
            }
            3 -> {
                // Remember the failure of the downstream collector before rethrowing it
                try {
                    (this.first as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (this.second as Ref.ObjectRef<Throwable?>).element = e
                    // The failure is rethrown unchanged, so collection still fails after the
                    // holder records it.
                    throw e
                }
            }
            4 -> {
                // Skip the first value, forward the rest
                val counter = this.second as Ref.IntRef
                // With the counter starting at 0, the first value only raises it to 1 and is
                // dropped; later values are forwarded and the counter stays at 1.
                if (counter.element >= 1) {
                    (this.first as FlowCollector<Any?>).emit(value)
                } else {
                    counter.element++
                }
            }
            5 -> {
                // Store the first matching value and stop the collection
                if ((this.first as suspend (Any?) -> Boolean).invoke(value)) {
                    (this.second as Ref.ObjectRef<Any?>).element = value
                    // Aborting stops emission after the first value the predicate accepts, which
                    // stays in second; rejected values are dropped.
                    throw AbortFlowException(this)
                }
            }
            // The action runs first; if it throws, the value is not emitted downstream.
            6 -> {
                (this.second as suspend (Any?) -> Unit).invoke(value)
                (this.first as FlowCollector<Any?>).emit(value)
            }
            10 -> {
                val interaction = value as Interaction
                val viewModel = this.first as PressOwner
                if (interaction is Press) {
                    var container = viewModel.rippleContainer
                    // The ripple container is created on the first press and kept on the owner for
                    // later ones.
                    if (container == null) {
                        container = createRippleContainer(viewModel.view)
                        viewModel.rippleContainer = container
                    }
                    val rippleAnimation = container.rippleFor(viewModel)
                    val rippleSize = viewModel.rippleSize
                    val rippleRadius = viewModel.rippleRadius
                    val rippleColor = viewModel.color.value
                    val rippleAlpha = viewModel.alpha.value.rippleAlpha
                    rippleAnimation.addRipple(
                        interaction,
                        viewModel.bounded,
                        rippleSize,
                        rippleRadius,
                        rippleColor,
                        rippleAlpha,
                        viewModel.onInvalidateRipple
                    )
                    viewModel.activeRipple.value = rippleAnimation
                } else if (interaction is Release) {
                    // Release and cancel both remove the active ripple, whichever press they end;
                    // with none active nothing happens.
                    interaction.press
                    viewModel.activeRipple.value?.removeRipple()
                } else if (interaction is Cancel) {
                    interaction.press
                    viewModel.activeRipple.value?.removeRipple()
                } else {
                    // Any other interaction goes to the state layer, run in the coroutine scope
                    // held in second.
                    viewModel.stateLayer.handleInteraction(interaction, this.second as CoroutineScope)
                }
            }
            11 -> {
                val interaction2 = value as Interaction
                val node = this.first as IndicationNode
                if (interaction2 is b_2) {
                    // A node that can't handle presses yet queues the interaction in
                    // pendingInteractions rather than dropping it.
                    if (node.canHandlePress) {
                        node.handlePress(interaction2)
                    } else {
                        node.pendingInteractions.add(interaction2)
                    }
                } else {
                    var hoverImpl = node.stateLayer
                    // The hover layer is created on the first non-b_2 interaction, with a draw
                    // invalidation, and reused afterwards.
                    if (hoverImpl == null) {
                        hoverImpl = HoverImpl(node.bounded, node.rippleAlpha)
                        node.invalidateDraw()
                        node.stateLayer = hoverImpl
                    }
                    hoverImpl.handleInteraction(interaction2, this.second as CoroutineScope)
                }
            }
            else -> {
                val interaction3 = value as Interaction
                val counter = this.first as Ref.IntRef
                if (interaction3 is Press) {
                    counter.element++
                } else if (interaction3 is Release) {
                    counter.element--
                } else if (interaction3 is Cancel) {
                    counter.element--
                }
                // The node is pressed while the count is above 0, and measurement is invalidated
                // only when that flag changes. Example: press, press, release gives counts 1, 2,
                // 1, so only the first press changes isPressed.
                val z = counter.element > 0
                val node2 = this.second as ContentNode
                if (node2.isPressed != z) {
                    node2.isPressed = z
                    node2.invalidateMeasurement()
                }
            }
        }
    }
}
