/*
 * A WindowInsets that forwards all four sides to insets kept in a C.x0_2 state, which C.v_2.P
 * builds from the constructor argument.
 */
package app.animation2;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class WindowInsetsHolder implements WindowInsets {

    public final C.x0_2 insetsState;

    public WindowInsetsHolder(WindowInsets windowInsets) {
        this.insetsState = C.v_2.P(windowInsets, C.i0_2.n);
    }

    @Override
    public final int getBottom(Density density) {
        // Each getter reads the state's current value at call time instead of caching the
        // constructor's insets, so a new value in insetsState shows up on the next call. The value
        // must be a WindowInsets or the cast fails.
        return ((WindowInsets) this.insetsState.getValue()).getBottom(density);
    }

    @Override
    public final int getLeft(Density density, LayoutDirection layoutDirection) {
        return ((WindowInsets) this.insetsState.getValue()).getLeft(density, layoutDirection);
    }

    @Override
    public final int getRight(Density density, LayoutDirection layoutDirection) {
        return ((WindowInsets) this.insetsState.getValue()).getRight(density, layoutDirection);
    }

    @Override
    public final int getTop(Density density) {
        return ((WindowInsets) this.insetsState.getValue()).getTop(density);
    }
}
