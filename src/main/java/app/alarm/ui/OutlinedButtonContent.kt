/*
 * Draws the inside of one button: an icon when this position has an icon resource, otherwise its
 * label as one ellipsized line. Buttons that share the same MutableState of the selected index all
 * re-tint when it changes. The selected one uses the theme's onPrimary color, and every other one
 * uses the given color at 0.9 alpha.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

class OutlinedButtonContent(
    val icons: List<Int?>,
    val index: Int,
    val selectedState: MutableState<Int>,
    val color: Color,
    val label: String
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // An empty icons list makes the button text-only, and so does a null entry at this index.
        // The !! below relies on this check having passed.
        if (icons.isNotEmpty() && icons[index] != null) {
            Icon(
                painter = painterResource(icons[index]!!),
                contentDescription = label,
                modifier = Modifier.size(21.dp),
                tint = if (selectedState.value == index) MaterialTheme.colorScheme.onPrimary else color.copy(alpha = 0.9f)
            )
        } else {
            Text(
                text = label,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = if (selectedState.value == index) MaterialTheme.colorScheme.onPrimary else color.copy(
                    alpha = 0.9f
                ),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
