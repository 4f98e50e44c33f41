package app.scope

import C.call
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * material3's TextButton in the compiled form (S_2.c with the composer): the click, the modifier
 * (bit 1 of [defaults] leaves it at Modifier), enabled (bit 2), then shape, colors and elevation
 * left at TextButton's defaults, and the compiled row content.
 */
@Suppress("UNCHECKED_CAST")
fun S_2.c(
    onClick: Function0<*>,
    modifier: Modifier?,
    enabled: Boolean,
    shape: Any?,
    colors: Any?,
    elevation: Any?,
    content: Any,
    composer: Composer?,
    changed: Int,
    defaults: Int,
) {
    fun given(bit: Int) = defaults and (1 shl bit) == 0
    composer.call {
        TextButton(
            onClick = { onClick() },
            modifier = if (given(1)) modifier ?: Modifier else Modifier,
            enabled = if (given(2)) enabled else true,
            content = content as @Composable RowScope.() -> Unit,
        )
    }
}

/** S_2.b (OutlinedButton) for a click action that returns a value, such as a DispatchLambda case. */
@Composable
fun S_2.b(
    onClick: Function0<*>,
    modifier: Modifier = Modifier,
    border: BorderStroke? = ButtonDefaults.outlinedButtonBorder(),
    content: @Composable RowScope.() -> Unit,
) = OutlinedButton(onClick = { onClick() }, modifier = modifier, border = border, content = content)
