/*
 * Renders a full screen for the stored navigation controller and view model, calling
 * HomeScreens.Screen for branch 0 and AlternateScreens.Screen for any other value, each given the
 * result of C.v_2.a0(73).
 */
package app.appointment2

import androidx.navigation.NavHostController as J_2

import home.HomeViewModel

import kotlin.jvm.internal.Lambda
import C.*

class ScaffoldContent(
    val navController: J_2,
    val viewModel: HomeViewModel,
    changedFlags: Int,
    val branch: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, flags: Any?): Any? {
        val composer = composerArg as C.p_2
        (flags as Number).toInt();

        return when (branch) {
            0 -> {
                HomeScreens.Screen(
                    navController, viewModel, composer,
                    C.v_2.a0(73)
                );

                Unit
            }

            else -> {
                AlternateScreens.Screen(
                    navController, viewModel, composer,
                    C.v_2.a0(73)
                )

                Unit
            }
        }
    }
}
