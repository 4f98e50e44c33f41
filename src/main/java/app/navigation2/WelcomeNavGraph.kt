package app.navigation2

import C.J0_2
import C.p_2
import C.t_2
import androidx.navigation.NavHostController as J_2
import R0.E_2
import androidx.compose.ui.Modifier
import app.ui.MultiSlotLambda

object WelcomeNavGraph {
    @JvmStatic
    fun buildWelcomeGraph(navController: J_2, modifier: Modifier.Companion, composer: p_2?, changed: Int) {
        // The composer must be a t_2, or the cast throws.
        val composerImpl: t_2 = composer as t_2
        composerImpl.T(2002561109)
        E_2.b(navController, "welcome", modifier, null, null, null, null, null, Q0.p_2(navController, 4), composerImpl, 440)
        val restartScope: J0_2? = composerImpl.r()
        // d is set only when r() returns a scope; it receives the same changed, navController and
        // modifier values.
        if (restartScope != null) {
            restartScope.d = MultiSlotLambda(changed, 8, navController, modifier)
        }
    }
}
