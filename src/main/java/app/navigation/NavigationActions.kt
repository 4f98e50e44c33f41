package app.navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.scope.AppText

/** Actions drawn below a destination list. */
object NavigationActions {
    /**
     * The button under a destination list (only the tools tab asks for it): opens the pattern chart,
     * as RouteNavigationAction 3 does; nothing else leads there.
     */
    @Composable
    fun ActionButton(navController: NavHostController) {
        TextButton(onClick = { navController.navigate("pattern_chart") }, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            AppText(stringResource(R.string.tools_pattern_chart))
        }
    }
}
