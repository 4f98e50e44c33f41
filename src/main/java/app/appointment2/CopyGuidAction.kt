/*
 * Navigates to the item detail route built from one HomeItem's guid; branch 0 and every other
 * value run identical code, so the branch does not change the result.
 */
package app.appointment2

import androidx.navigation.NavHostController as J_2

import home.HomeItem

import routes.Destinations

import kotlin.jvm.internal.Lambda

class CopyGuidAction(
    val navController: J_2,
    val item: HomeItem,
    val branch: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val route = Destinations.itemDetail.createRoute(
                mapOf("guid" to item.guid)
            )

            navController.navigate(route)
            Unit
        }

        else -> {
            val route = Destinations.itemDetail.createRoute(
                mapOf("guid" to item.guid)
            )

            navController.navigate(route)
            Unit
        }
    }
}
