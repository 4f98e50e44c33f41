/*
 * Wraps a stored callback in a zero-argument function so callers can fire it without knowing what
 * it needs. The chosen kind decides what the wrapper supplies: a fixed gender, the current time,
 * or nothing. Kind 12 is the one kind that hands back the callback's own result, a list. It turns
 * an SSL peer-verification failure into an empty list. Every other kind returns Unit, whatever the
 * callback returned.
 */
package app.navigation2

import app.database.Gender
import java.time.LocalDateTime
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument callback that forwards to [callback]; [kind] selects the arguments passed.
 */
@Suppress("UNCHECKED_CAST")
class CallbackLambda : Lambda<Any>, Function0<Any> {
    /**
     * Kinds 2 and 3 pass MALE and FEMALE, 7 passes a timestamp, and 12 returns a list; all other
     * values, including unknown ones, call the callback with no arguments.
     */
    val kind: Int
    val callback: Function<*>

    /**
     * The constructor does not check arity, so the caller must pair a Function0 with a no-argument
     * kind; otherwise the cast in invoke throws ClassCastException.
     */
    constructor(callback: Function0<*>, kind: Int) : super(0) {
        this.kind = kind
        this.callback = callback
    }

    /**
     * A Function1 must be paired with kind 2, 3 or 7, the only branches that pass an argument.
     */
    constructor(callback: Function1<*, *>, kind: Int) : super(0) {
        this.kind = kind
        this.callback = callback
    }

    /**
     * Calls the underlying callback with appropriate arguments.
     */
    override fun invoke(): Any {
        when (kind) {
            0, 1 -> (callback as Function0<Unit>).invoke()
            2 -> (callback as Function1<Gender, Unit>).invoke(Gender.MALE)
            3 -> (callback as Function1<Gender, Unit>).invoke(Gender.FEMALE)
            4 -> (callback as Function0<Unit>).invoke()
            5 -> (callback as Function0<Unit>).invoke()
            6 -> (callback as Function0<Unit>).invoke()
            7 -> {
                // The time is read on each invoke, not at construction, so repeated calls pass
                // different timestamps.
                val timestamp = LocalDateTime.now()
                (callback as Function1<LocalDateTime, Unit>).invoke(timestamp)
            }

            8 -> (callback as Function0<Unit>).invoke()
            9 -> (callback as Function0<Unit>).invoke()
            10 -> (callback as Function0<Unit>).invoke()
            11 -> (callback as Function0<Unit>).invoke()
            12 -> try {
                // This is the only branch that returns the callback's value instead of Unit.
                return (callback as Function0<List<Any>>).invoke()
            } catch (e: SSLPeerUnverifiedException) {
                // Only SSLPeerUnverifiedException is turned into an empty list; any other
                // exception propagates to the caller.
                return emptyList<Any>()
            }

            13 -> (callback as Function0<Unit>).invoke()
            14 -> (callback as Function0<Unit>).invoke()
            15 -> (callback as Function0<Unit>).invoke()
            16 -> (callback as Function0<Unit>).invoke()
            17 -> (callback as Function0<Unit>).invoke()
            18 -> (callback as Function0<Unit>).invoke()
            19 -> (callback as Function0<Unit>).invoke()
            20 -> (callback as Function0<Unit>).invoke()
            21 -> (callback as Function0<Unit>).invoke()
            22 -> (callback as Function0<Unit>).invoke()
            23 -> (callback as Function0<Unit>).invoke()
            24 -> (callback as Function0<Unit>).invoke()
            25 -> (callback as Function0<Unit>).invoke()
            26 -> (callback as Function0<Unit>).invoke()
            27 -> (callback as Function0<Unit>).invoke()
            else -> (callback as Function0<Unit>).invoke()
        }
        // The callback's return value is discarded for every kind except 12.
        return Unit
    }
}
