/*
 * Icon button constants: a shape local built from StateInitializer.SHAPE_FACTORY, and a minimum
 * touch target of 48 by 48 dp packed into one long.
 */
package app.animation2;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;

public abstract class IconButtonTokens {

    public static final C.u1_2 shapeProvider;
    public static final long minimumTouchTargetSize;

    static {
        StateInitializer stateInitializer = StateInitializer.SHAPE_FACTORY;
        shapeProvider = new C.u1_2(stateInitializer);
        float f = 48;
        minimumTouchTargetSize = DpKt.DpSize_YgX7TsA(Dp.constructor_impl(f), Dp.constructor_impl(f));
    }
}
