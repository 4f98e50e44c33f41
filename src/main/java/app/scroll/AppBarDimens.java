/*
 * Two fixed app bar heights in density-independent pixels: 80 dp expanded and 56 dp collapsed.
 */
package app.scroll;

import androidx.compose.ui.unit.Dp;

public abstract class AppBarDimens {
    public static final float ExpandedHeight = Dp.constructor_impl(80);
    public static final float CollapsedHeight = Dp.constructor_impl(56);
}
