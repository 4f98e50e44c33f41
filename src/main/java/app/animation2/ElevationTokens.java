/*
 * A single shared elevation constant of 16 dp, computed once when the class loads.
 */
package app.animation2;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.ui.unit.Dp;

public abstract class ElevationTokens {

    public static final float elevation;

    static {
        CubicBezierEasing easing = r.C_2.a;
        elevation = Dp.constructor_impl(16);
    }
}
