/*
 * Picks one of three bodies by switchIndex over four untyped slots; any other index does nothing.
 * Case 7 runs once per frame. It rebases the start time when it is unset or the duration scale has
 * changed. It then either snaps every child to its target (scale 0) or advances each unfinished
 * child by the scaled play time and publishes whether any child is still running.
 */
package app.navigation

import app.core.StateHolder
import app.animation.AnimationState
import app.animation.TransitionAnimation
import app.animation.ValueHolder
import app.animation.ChangeScope
import app.animation.ValueChangeHandler
import app.animation.durationScale
import app.animation.updateState
import android.os.Bundle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/*
 * Library internals that the shrunk build had merged into ScreenContentLambda: navigation's
 * back-stack entry add (0), Compose animation's value clamp (6) and transition frame step (7). The
 * app uses the real libraries (README, "Library copies"); this file is not built.
 */
internal class LibraryScreenContentCases(
    private val stateOne: Any?,
    private val navigator: Any?,
    private val stateTwo: Any?,
    private val stateThree: Any?,
    private val switchIndex: Int,
) {
    /**
     * Builds the clamp case, index 6, with the slots placed as flag to stateOne, handler to
     * navigator, holder to stateTwo and callback to stateThree.
     */
    internal constructor(
        handler: ValueChangeHandler,
        holder: ValueHolder,
        callback: Function1<ValueChangeHandler, Unit>?,
        flag: Ref.BooleanRef
    ) : this(flag, handler, holder, callback, 6)

    fun invoke(p1: Any) {
        when (switchIndex) {
            0 -> {
                // The entry is added with no restored entries, after the flag is set.
                p1 as BackStackEntry
                (stateOne as Ref.BooleanRef).element = true
                (navigator as NavController).addEntryToBackStack(
                    stateTwo as Destination,
                    stateThree as Bundle?,
                    p1,
                    emptyList()
                )
            }

            6 -> {
                p1 as ChangeScope
                val handler = navigator as ValueChangeHandler
                // updateState runs with the scope and the handler's state before the value is read
                // and clamped.
                updateState(p1, handler.state)
                val spring = p1.valueState
                val value = handler.clamp(spring.value)
                // A clamped value ends the running animation at the bound
                if (value != spring.value) {
                    // The bounded value is written to both the handler's state and the holder
                    // before the callback runs. The callback is called on both branches; only a
                    // clamped value also cancels.
                    handler.state.valueState.value = value
                    (stateTwo as ValueHolder).valueState.value = value
                    (stateThree as Function1<ValueChangeHandler, Unit>?)?.invoke(handler)
                    // The animation is cancelled only after the callback has run, and the flag
                    // then records that a bound stopped it.
                    p1.cancelAnimation()
                    (stateOne as Ref.BooleanRef).element = true
                } else {
                    (stateThree as Function1<ValueChangeHandler, Unit>?)?.invoke(handler)
                }
            }

            7 -> {
                p1 as Number
                val frameTime = p1.toLong()
                val holder = stateOne as MutableState<Any?>
                // The play time is measured to the holder's stored time when there is one,
                // otherwise to this frame's time.
                val holderValue = holder.value as StateHolder?
                val holderValueLong = if (holderValue != null) (holderValue.value as Number).toLong() else frameTime
                val animationState = navigator as AnimationState
                // A start time of Long.MIN_VALUE means it has not been set yet.
                val animation = animationState.startTimeNanos
                val physicsBuilder = animationState.animations

                val frameTimeNanos = stateThree as CoroutineScope
                // Holds the duration scale used on the last frame. A change, for example from 1 to
                // 0.5, rebases the start time to this frame and asks every child to restart.
                val lastFrameTime = stateTwo as Ref.FloatRef

                // Handle frame time initialization/reset
                if (animation == Long.MIN_VALUE || lastFrameTime.element != durationScale(frameTimeNanos.coroutineContext)) {
                    animationState.startTimeNanos = frameTime
                    physicsBuilder.size.takeIf { it > 0 }?.let { size ->
                        for (i in 0 until size) {
                            (physicsBuilder.content[i] as TransitionAnimation).restartRequested = true
                        }
                    }
                    lastFrameTime.element = durationScale(frameTimeNanos.coroutineContext)
                }

                val scale = lastFrameTime.element
                // With a scale of 0, elapsed time cannot be scaled, so every child is snapped to
                // its target value instead.
                if (scale == 0.0F) {
                    // Animations are disabled: jump straight to the target values
                    physicsBuilder.size.takeIf { it > 0 }?.let { size ->
                        for (i in 0 until size) {
                            val child = physicsBuilder.content[i] as TransitionAnimation
                            val target = child.animation.targetValue
                            child.valueState.value = target
                            // Keeping restartRequested set means each child takes a fresh start
                            // offset once the scale is no longer 0.
                            child.restartRequested = true
                        }
                    }
                } else {
                    // The play time is the elapsed time divided by the scale. For example,
                    // 1,000,000 ns elapsed at scale 0.5 gives 2,000,000 ns, so a smaller scale
                    // plays faster.
                    val playtimeNanos = ((holderValueLong - animationState.startTimeNanos) / scale).toLong()
                    var allSettled = true
                    physicsBuilder.size.takeIf { it > 0 }?.let { size ->
                        for (i in 0 until size) {
                            val child = physicsBuilder.content[i] as TransitionAnimation

                            if (!child.finished) {
                                child.transition.needsRefresh.value = false

                                if (child.restartRequested) {
                                    child.restartRequested = false
                                    // A restarted child measures its time from the current play
                                    // time, so its elapsed time starts at 0.
                                    child.startOffsetNanos = playtimeNanos
                                }

                                // For example, a play time of 5,000,000 ns and an offset of
                                // 2,000,000 ns give an elapsed time of 3,000,000 ns.
                                val elapsed = playtimeNanos - child.startOffsetNanos
                                val builderValue = child.animation.valueAt(elapsed)
                                child.valueState.value = builderValue
                                // Finished is judged at the same elapsed time as the value. After
                                // that, later frames skip the child until it is restarted.
                                child.finished = child.animation.isFinishedAt(elapsed)
                            }
                            // Children that finished on earlier frames also count as settled, so
                            // only a child still running keeps isRunning true.
                            if (!child.finished) {
                                allSettled = false
                            }
                        }
                    }

                    // Update isRunning state based on whether all finished.
                    animationState.isRunning.value = !allSettled
                }
            }

        }
    }
}
