package tokens

import androidx.compose.ui.unit.dp

/** Icon size of material3 (24 dp), used when a painter reports no size of its own. */
object IconSizeTokens {
    val iconSize = 24.dp
}
