/*
 * Keeps a float score per back stack entry in the caller-owned scores map, keyed by each entry's
 * n. When scope.b() is visible, it reads that entry's score, steps it by one or keeps it, and
 * writes the result under scope.c()'s key. It then returns an I_2 from the three spec functions
 * and that score. Scores persist across calls, so the order of calls decides the values.
 */
package app.nav

import C.q0_2
import C.t1_2
import androidx.navigation.NavBackStackEntry as l_2

import q.I_2
import q.i0_2
import q.j0_2
import q.n_2
import q.r0_2
import q.t_2

class ProgressMapper(
    val scores: MutableMap<String, Float>,
    val navigator: R0.i_2,
    val enterSpec: (n_2) -> i0_2,
    val exitSpec: (n_2) -> j0_2,
    val sizeSpec: (n_2) -> r0_2,
    val visibleEntries: t1_2,
    val backInProgress: q0_2
) : (n_2) -> Any? {
    override fun invoke(scope: n_2): Any? {
        // The scope must be a t_2 and visibleEntries.value a List, otherwise the casts throw.
        if ((visibleEntries.value as List<Any?>).contains((scope as t_2).b())) {
            // the initial entry starts at 0 when it has no score yet
            val score = scores.getOrPut((scope.b() as l_2).n) { 0f }
            // When both entries share the same key, the score is kept rather than stepped.
            val isUpOrDown = (scope.c() as l_2).n == (scope.b() as l_2).n

            val newScore = if (isUpOrDown) {
                score
            } else {
                // either flag lowers the target's score, otherwise it rises
                if (navigator.c.value || backInProgress.value) {
                    score + -1
                } else {
                    score + 1
                }
            }
            // This overwrites any earlier score under c()'s key. For example, b() with no score
            // starts at 0 and, with both flags false, c() gets 1. A later call from that entry
            // with a flag set gives its target 0.
            scores[(scope.c() as l_2).n] = newScore

            return I_2(
                enterSpec(scope),
                exitSpec(scope),
                newScore,
                sizeSpec(scope)
            )
        }
        // When b() is not among the visible entries, no score is read or written.
        return q.i_2.c(
            i0_2.b,
            j0_2.b
        )
    }
}
