package app.scope

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A transparent material3 Surface that takes taps (a row's icon that acts apart from the row). */
@Composable
fun ClickableSurface(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    Surface(onClick = onClick, modifier = modifier, color = Color.Transparent, content = content)

/** material3's horizontal divider under its old name. */
@Composable
fun Divider(modifier: Modifier = Modifier) = HorizontalDivider(modifier)
