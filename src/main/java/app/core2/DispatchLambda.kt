/*
 * Runs one of many zero-argument actions through a single Function0 class, choosing the action by
 * the integer kind and applying it to the object held in target. invoke() casts target to the type
 * that kind expects. It then either runs it and returns Unit, as with a plain function, a view
 * model refresh or a worker call, or computes and returns a value. A kind that does not match its
 * target is only detected when invoke() runs, as a ClassCastException.
 */
package app.core2

import androidx.lifecycle.viewModelScope
import androidx.work.Worker
import java.math.BigInteger
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import app.growth.GrowthViewModel
import app.immunization.ImmunizationTrackerViewModel
import app.backup.BackupStatusViewModel
import app.backup.JoinUiState
import app.backup.StatusKind
import app.backup.RestoreBackupCoroutine
import app.baby.activity.ActivityDayViewModel
import app.diaper.DiaperTrackerViewModel
import app.intent.MoodRecentViewModel
import app.session.SessionStore

/**
 * kind is read on every call and target stays untyped until then, so one instance can carry any of
 * the receivers listed in invoke().
 */
class DispatchLambda(
    val kind: Int,
    val target: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Branches that end in Unit throw away the called function's result. Kind 13 has no
        // branch, so it reaches else like any value outside 0 to 28, and else casts target to an
        // array.
        return when (kind) {
            0 -> target as List<*>
            1 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            2 -> {
                (target as GrowthViewModel).refresh()
                Unit
            }
            3 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            4 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            5 -> {
                (target as ImmunizationTrackerViewModel).refresh()
                Unit
            }
            6 -> {
                val version = target as i1.g_2
                // Packs three fields into one number as i shifted left 64 bits, OR j shifted left
                // 32, OR k. For example, i=1, j=2, k=3 gives 2^64 + 2·2^32 + 3.
                BigInteger.valueOf(version.i.toLong()).shiftLeft(32).or(BigInteger.valueOf(version.j.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.k.toLong()))
            }
            7 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            8 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            9 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            10 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            11 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            12 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            14 -> {
                (target as DispatchLambda).invoke()
                Unit
            }
            15 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            16 -> {
                // The !! throws NullPointerException when e is null. The cast inside map throws on
                // any element that is not an X509Certificate.
                val handshake = (target as i6.k_2).e!!
                (handshake.a() as Iterable<*>).map { it as X509Certificate }
            }
            17 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            18 -> {
                (target as ActivityDayViewModel).refresh()
                Unit
            }
            19 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            20 -> {
                (target as DiaperTrackerViewModel).refresh()
                Unit
            }
            // Kinds 21 to 24 return the function's own result, so it must be a Double or the cast
            // throws.
            21 -> (target as Function0<*>).invoke() as Double
            22 -> (target as Function0<*>).invoke() as Double
            23 -> (target as Function0<*>).invoke() as Double
            24 -> (target as Function0<*>).invoke() as Double
            25 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            26 -> (target as Worker).b()
            27 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            28 -> {
                (target as MoodRecentViewModel).refresh()
                Unit
            }
            else -> kotlin.jvm.internal.n_2.k(target as Array<*>)
        }
    }
}
