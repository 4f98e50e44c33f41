/*
 * Applies the given inner padding as a modifier and shows the home NavHost with it, so the padding
 * surrounds all the navigation content.
 */
package app.navigation2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

class ScaffoldPaddingContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        innerPadding: PaddingValues
    ) {
        val modifier = Modifier.padding(innerPadding)
        showHome(navController, modifier)
    }
}
