package app.scope

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Shapes
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/*
 * material3 names as the shrunk build left them in this package (LocalColorScheme, LocalTypography,
 * LocalShapes, Card, CardDefaults.cardColors, HorizontalDivider, the buttons, OutlinedTextField), each handing on to
 * material3.
 */

/** `j0_2.a` is material3's LocalColorScheme: `j0_2.a.current.a` is the primary colour. */
object j0_2 {
    val a: ColorsLocal get() = ColorsLocal
}

/** `t5_2.a` is material3's LocalTypography: `t5_2.a.current.j` is bodyLarge. */
object t5_2 {
    val a: TypographyLocal get() = TypographyLocal
}

/** `J3_2.a` is material3's LocalShapes: `J3_2.a.current.d` is the large shape (also read as LocalAppShapes). */
object J3_2 {
    val a: J3_2 get() = this

    /** RoundedCornerShape(corner): the shape with all four corners of [corner]. */
    fun a(corner: CornerSize): Shape = RoundedCornerShape(corner)

    val current: ThemeShapes
        @Composable @ReadOnlyComposable get() = ThemeShapes(MaterialTheme.shapes)
}

/** A material3 [Shapes] read by its fields' one-letter names (d = large), and the card shape. */
class ThemeShapes(private val shapes: Shapes) {
    val d: Shape get() = shapes.large
    val card: Shape get() = shapes.medium
}

/** `Y_2.a` is material3's Card. */
object Y_2 {
    @Composable
    fun a(
        modifier: Modifier = Modifier,
        shape: Shape = CardDefaults.shape,
        colors: CardColors = CardDefaults.cardColors(),
        border: BorderStroke? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) = Card(modifier = modifier, shape = shape, colors = colors, border = border, content = content)
}

/** `V_2.a(color)` is material3's CardDefaults.cardColors with that container colour. */
object V_2 {
    @Composable
    fun a(containerColor: Color): CardColors = CardDefaults.cardColors(containerColor = containerColor)
}

/** `K1_2.b` is material3's HorizontalDivider. */
object K1_2 {
    @Composable
    fun b(modifier: Modifier = Modifier) = HorizontalDivider(modifier = modifier)
}

/** material3's buttons: `S_2.a` is Button, `S_2.b` OutlinedButton, `S_2.c` TextButton. */
object S_2 {
    @Composable
    fun a(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        content: @Composable RowScope.() -> Unit,
    ) = Button(onClick = onClick, modifier = modifier, content = content)

    @Composable
    fun b(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        border: BorderStroke? = ButtonDefaults.outlinedButtonBorder(),
        content: @Composable RowScope.() -> Unit,
    ) = OutlinedButton(onClick = onClick, modifier = modifier, border = border, content = content)

    @Composable
    fun c(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        content: @Composable RowScope.() -> Unit,
    ) = TextButton(onClick = onClick, modifier = modifier, content = content)
}

/** `p3_2.b` is material3's OutlinedTextField. */
object p3_2 {
    @Composable
    fun b(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        label: @Composable (() -> Unit)? = null,
        isError: Boolean = false,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default,
        singleLine: Boolean = false,
    ) = OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
    )
}
