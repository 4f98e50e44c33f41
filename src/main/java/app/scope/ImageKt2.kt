/*
 * Draws an icon from a Painter or an ImageVector inside a Box, tinted with the current content
 * colour unless the tint is Color.Unspecified. A painter with no finite intrinsic size gets the
 * token icon size; otherwise the caller's modifier decides the size. The ImageVector overloads
 * remember a vector painter and delegate to PainterImage. A non-null description is attached as
 * semantics.
 */
package app.scope

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor as LocalContentTint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import tokens.IconSizeTokens

/**
 * This fallback size modifier is built once and applied only when the painter reports no usable
 * intrinsic size.
 */
val defaultSize = Modifier.size(IconSizeTokens.iconSize)

@Composable
fun PainterImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentTint.current,
) {
    // Because remember is keyed on tint, the filter is rebuilt only when the tint changes.
    // Unspecified yields null, so the painter draws in its own colours.
    val colorFilter = remember(tint) {
        when (tint) {
            Color.Unspecified -> {
                null
            }

            else -> {
                ColorFilter.tint(tint)
            }
        }
    }
    Box(
        modifier = modifier
            .toolingGraphicsLayer()
            .then(
                if (painter.intrinsicSize == Size.Unspecified || (painter.intrinsicSize.width.isInfinite() &&
                            painter.intrinsicSize.height.isInfinite())
                ) defaultSize else {
                    // A painter with a known size, or with only one infinite dimension, keeps the
                    // caller's sizing. For example, a 24x24 painter adds no size modifier here.
                    Modifier
                }
            )
            .paint(painter = painter, contentScale = ContentScale.Fit, colorFilter = colorFilter)
            .then(
                if (contentDescription != null)
                    Modifier.semantics(false, remember(contentDescription) {
                        // Remembered per description, so the same semantics block is reused until
                        // the text changes. The false argument means descendants are not merged.
                        ContentDescriptionSemantics(contentDescription)
                    }) else Modifier
            )
    )
}

/**
 * The description defaults to null, so the icon gets no semantics block unless one is given.
 */
@Composable
fun VectorImage(
    imageVector: ImageVector,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentTint.current,
    ) =
    PainterImage(rememberVectorPainter(imageVector), contentDescription, modifier, tint)

/** VectorImage as the milestone rows call it, by name (icon, description). */
@Composable
fun VectorImage(
    description: String?,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentTint.current,
) = VectorImage(imageVector = icon, contentDescription = description, modifier = modifier, tint = tint)
