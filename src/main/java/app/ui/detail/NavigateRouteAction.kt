package app.ui.detail

import androidx.navigation.NavController

/**
 * A click that navigates: [index] 11 opens the disclaimer (the welcome form's terms link), 12 the
 * join screen (the welcome intro's continue button).
 */
class NavigateRouteAction(private val navController: NavController, private val index: Int) : () -> Unit {
    override fun invoke() {
        navController.navigate(if (index == 11) "disclaimer" else "join")
    }
}
