/*
 * Drawer constants; zIndex is always zero.
 */
package app.animation2;

import androidx.compose.ui.unit.Dp;

public abstract class DrawerTokens {

    public static final int zIndex;

    static {
        Dp.constructor_impl(4);
        zIndex = 0;
    }
}
