package app.navigation2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** The top bar's button contents (TopAppBarContent). */
object NavigationLambdas {
    /** The settings button's icon. */
    val NavigateBackLambda: @Composable RowScope.() -> Unit = { Icon(Icons.Filled.Settings, stringResource(R.string.settings)) }
}
