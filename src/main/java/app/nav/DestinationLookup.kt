/*
 * A single function object whose behaviour is chosen by kind. The companion holds ready instances
 * for kinds 0, 1 and 2.
 */
package app.nav

import androidx.navigation.NavBackStackEntry as l_2

import q.b0_2
import q.t_2

class DestinationLookup(val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // id of the entry
            0 -> {
                // The input must be a NavBackStackEntry. A null or any other input makes the cast
                // throw.
                return (input as l_2).n
            }
            1 -> {
                // Kinds 1 and 2 ignore the input and build the same r.e_2.l(700, 0, null, 6)
                // value. They differ only in calling b0_2.c versus b0_2.d.
                return b0_2.c(r.e_2.l(700, 0, null, 6), 2)
            }
            2 -> {
                return b0_2.d(r.e_2.l(700, 0, null, 6), 2)
            }
            else -> {
                // The input must be a t_2 whose c() is a NavBackStackEntry with an R0.h in j, or
                // the casts throw.
                val destination = ((input as t_2).c() as l_2).j as R0.h
                // walks the target destination's hierarchy; no destination supplies a value
                for (parent in Q0.f_2.c(destination)) {
                    if (parent is R0.h) {
                        continue
                    }
                    if (parent is R0.f_2) {
                    }
                }
                return null
            }
        }
    }

    /**
     * Shared instances exist only for kinds 0 to 2; any other kind must be constructed directly
     * and takes the else branch.
     */
    companion object {
        val PREVIOUS_DESTINATION =
            DestinationLookup(0)
        val HOME_SCREEN_TO_OTHERS =
            DestinationLookup(1)
        val OTHERS_TO_HOME_SCREEN =
            DestinationLookup(2)
    }
}
